/*
 * Login screen. On creation it checks the stored token and dernek id, and when a token exists it
 * forwards straight to ActivityFragmentsHolder (id present) or ActivityDernekler (id empty) and
 * finishes. Otherwise onClick validates email and password, and only when both pass does
 * makeServiceRequests send a RequestLogin through ServiceOperations.serviceGiris with callback. On
 * success callback saves the result in preferences, opens ActivityDernekler and clears
 * ActivityStack. A dialog sends RequestParolamiUnuttum, whose reply callbackParolamiUnuttum shows
 * as a Crouton.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvania.mobildernek.models.requests.RequestLogin;
import com.calvania.mobildernek.models.requests.RequestParolamiUnuttum;
import com.calvania.mobildernek.models.responses.ResponseMessage;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.EditTextWithStates;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.regex.Pattern;

public class ActivityGiris extends BaseActivity {

	private static final Pattern rfc2822 = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);

	EditTextWithStates etEmail, etParola;

	Button btGirisYap;
	TextView tvUyeOl, tvSifreUnuttum;

	ServiceCallback callbackParolamiUnuttum;
	ServiceCallback callback;

	/**
	 * The initializer runs at construction, so this is the activity itself, reachable from inside
	 * the anonymous listeners below.
	 */
	Context mContext = this;

	@Override
	protected void onResume() {
		super.onResume();
		createViews();
		setFonts();
		setListeners();
		createCallBacks();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_giris);

		// Registering here lets ActivityStack.clearActivityStack, called after a successful login,
		// include this activity.
		ActivityStack.v_context.add(this);

		createViews();

		actionBar.hide();

		// An empty stored token keeps the user on this screen. A non-empty token skips login: the
		// dernek id picks the destination, and finish removes this screen from the back stack.
		if (!ApplicationClass.getStoredToken(mContext).equals("")) {
			if (!ApplicationClass.getDernekId(mContext).equals("")) {
				Intent i = new Intent(mContext, ActivityFragmentsHolder.class);
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(mContext, ActivityDernekler.class);
				startActivity(i);
				finish();
			}
		}

		// Starting from the root view with id parent covers every view in the layout.
		setupUI(findViewById(R.id.parent));
	}

	@Override
	protected void createCallBacks() {
		super.createCallBacks();

		callbackParolamiUnuttum = new ServiceCallback() {
			@Override
			public void done(String result, ServiceException e) {
				if (e == null) {
					// A success body is parsed as ResponseMessage, and its message is shown as an
					// info Crouton.
					ResponseMessage responseMessage = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
					Crouton.showText((Activity) ctx, responseMessage.getMessage(), Style.INFO);

				} else if (e != null && !e.isShowServiceMessage()) {
					Crouton.showText((Activity) ctx, "Lütfen bilgileri kontrol ederek tekrar deneyiniz.", Style.ALERT);
				}
			}
		};

		callback = new ServiceCallback() {

			@Override
			public void done(String result, ServiceException e) {
				if (e == null) {
					// The raw result string is stored under responseAuth and committed before
					// ActivityDernekler starts.
					ApplicationClass.getmPrefsEditor(mContext).putString("responseAuth", result);
					ApplicationClass.getmPrefsEditor(mContext).commit();

					Intent i = new Intent(mContext, ActivityDernekler.class);
					startActivity(i);

					ActivityStack.clearActivityStack();

				} else if (e != null && !e.isShowServiceMessage()) {
					Crouton.showText((Activity) ctx, "Lütfen bilgilerinizi kontrol ederek tekrar deneyiniz.", Style.ALERT);
				}
			}

		};

	}

	@Override
	protected void setListeners() {
		super.setListeners();
		btGirisYap.setOnClickListener(this);
		tvUyeOl.setOnClickListener(this);
		tvSifreUnuttum.setOnClickListener(this);
	}

	@Override
	protected void setFonts() {
		super.setFonts();

		etEmail.setTypeface(RobotoLight);
		etParola.setTypeface(RobotoLight);

		btGirisYap.setTypeface(PTSans);
		tvUyeOl.setTypeface(RobotoLight);
		tvSifreUnuttum.setTypeface(RobotoLight);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i = null;
		// Only the tvUyeOl case sets i. The other cases do their own work and leave i null, so
		// nothing extra is started.
		switch (v.getId()) {
		case R.id.btGirisYap:

			if (validateParameters()) {
				makeServiceRequests();
			}

			break;

		case R.id.tvUyeOl:
			i = new Intent(mContext, ActivityKayitOl.class);
			break;

		case R.id.tvSifremiUnuttum:
			openSifreHatirlatDialog();
			break;

		default:
			break;
		}

		if (i != null) {
			startActivity(i);
		}
	}

	@Override
	public void createViews() {
		etEmail = (EditTextWithStates) findViewById(R.id.etEmail);
		etParola = (EditTextWithStates) findViewById(R.id.etParola);

		btGirisYap = (Button) findViewById(R.id.btGirisYap);

		tvUyeOl = (TextView) findViewById(R.id.tvUyeOl);
		tvSifreUnuttum = (TextView) findViewById(R.id.tvSifremiUnuttum);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fragment_duyurular, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Both fields are checked before returning, so each one shows its valid or invalid state at
	 * once. For example, a bad email with password "ab" marks both fields invalid and returns
	 * false. A password needs at least 3 characters, so "abc" passes.
	 */
	private boolean validateParameters() {
		int isOkey = 1;

		String email = etEmail.getText().toString();
		String password = etParola.getText().toString();

		if (!rfc2822.matcher(email).matches() || email.length() == 0) {
			etEmail.setInvalid("Hatalı e-mail");
			isOkey = 0;
		} else {
			etEmail.setValid();
		}

		if ((password.length() < 3)) {
			etParola.setInvalid("Hatalı parola");
			isOkey = 0;
		} else {
			etParola.setValid();
		}

		return isOkey == 1;

	}

	public void makeServiceRequests() {
		String emailStr = etEmail.getText().toString();
		String parolaStr = etParola.getText().toString();

		RequestLogin req = new RequestLogin();

		req.setEmail(emailStr);
		req.setParola(parolaStr);

		ServiceOperations.serviceGiris(mContext, req, callback);
	}

	/**
	 * Recursive walk: every non-EditText gets a touch listener that hides the keyboard and returns
	 * false, so the touch is not consumed and the view still handles it. EditTexts are skipped, so
	 * tapping one keeps the keyboard. ViewGroups get the listener too and are then recursed into.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard((Activity) mContext);
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	/**
	 * Şifre hatırlatma dialog penceresini gösterir.
	 */
	public void openSifreHatirlatDialog() {

		// The dialog content is inflated without a parent and not kept in a field. Its input is
		// found later through the Dialog passed to the click handler.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// Get the layout inflater
		LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setView(inflater.inflate(R.layout.dialog_sifre_hatirlat, null))
				// Add action buttons
				.setPositiveButton("Vazgeç", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				}).setNegativeButton("Hatırlat", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						EditText usernameOrEmail = (EditText) ((Dialog) dialog).findViewById(R.id.usernameOrEmail);
						String usernameOrEmailString = usernameOrEmail.getText().toString();
						// Empty input shows an alert and sends nothing. Any other text goes to the
						// service unchanged as a username or email.
						if (TextUtils.isEmpty(usernameOrEmailString)) {

							Crouton.showText((Activity) ctx, "Lütfen e-mail adresi veya kullanıcı adı giriniz.",
									Style.ALERT);

						} else {
							RequestParolamiUnuttum req = new RequestParolamiUnuttum(usernameOrEmailString);

							ServiceOperations.serviceParolamiUnuttum(mContext, req, callbackParolamiUnuttum);
						}

					}
				});

		builder.setTitle("Şifre Hatırlat");
		builder.create();
		builder.show();

	}

}
