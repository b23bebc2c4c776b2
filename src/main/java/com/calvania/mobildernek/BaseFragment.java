/*
 * Base class for the app's fragments. onCreateView loads four typefaces from the assets folder and
 * builds a centered Crouton style, then returns the default Fragment view, so subclasses that call
 * it get these fields set. Empty hooks for views, listeners, fonts and callbacks and an empty
 * click handler are left for subclasses to override, and isOnline reports connectivity.
 */
package com.calvania.mobildernek;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Style;

public class BaseFragment extends Fragment implements View.OnClickListener {

	protected Typeface RobotoLight, RobotoMedium, RobotoRegular, PTSans;

	protected Style croutonStyleRed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Typefaces are recreated from assets on each onCreateView call, so they are ready before
		// a subclass applies fonts.
		RobotoLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Light.ttf");
		RobotoMedium = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Medium.ttf");
		RobotoRegular = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Regular.ttf");

		PTSans = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/PTS75F.ttf");


		croutonStyleRed = new Style.Builder()
				.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
				.setTextSize(14)

				.setBackgroundColor(R.color.crouton_alert).build();

		// Returns what the plain Fragment implementation gives; a subclass supplies its own
		// layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	protected void createViews(View v) {

	}

	protected void setListeners() {

	}

	protected void setFonts() {

	}

	protected void createCallBacks() {

	}

	@Override
	public void onClick(View v) {

	}

	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo is null when no network is active, which the check maps to false; a
		// connecting network already counts as online.
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		else
			return false;
	}


}
