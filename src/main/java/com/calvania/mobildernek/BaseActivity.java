/*
 * Shared base for the app's activities. onCreate stores the context and action bar and loads two
 * typefaces from assets, and onDestroy drops pending Crouton alerts. The remaining methods are
 * empty hooks that a subclass overrides and calls itself, since nothing here calls them.
 */
package com.calvania.mobildernek;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Base class for activities. It keeps the action bar, the context and the shared fonts, and leaves
 * the empty hooks for subclasses to override.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected ActionBar actionBar;
	protected Context ctx;

	protected Typeface RobotoLight, PTSans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActionBar is null for a theme without an action bar, so setActionBarTitle and the
		// subclasses need one.
		ctx = this;
		actionBar = getActionBar();

		// Loaded before any subclass calls setFonts, some of them do so in their own onCreate.
		RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		PTSans = Typeface.createFromAsset(getAssets(), "fonts/PTS75F.ttf");
	}

	@Override
	protected void onDestroy() {
		// Crouton keeps a closed screen's alert at the head of its queue, where it would hold back
		// every later alert of the app.
		Crouton.clearCroutonsForActivity(this);
		super.onDestroy();
	}

	public void setActionBarTitle(String title) {
		actionBar.setTitle(title);
	}

	/**
	 * Hides the soft keyboard of the focused view, if there is one.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	public void createViews() {

	}

	protected void setFonts() {

	}

	protected void setListeners() {

	}

	protected void createCallBacks() {

	}

	protected void setInitialValues() {

	}

	/**
	 * Empty so that subclasses can pass this to setOnClickListener and override it only when they
	 * handle clicks.
	 */
	@Override
	public void onClick(View v) {

	}

}
