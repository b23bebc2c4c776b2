/*
 * Shows the profile of one member picked from a member list and offers ways to contact them.
 * onCreate decodes the whole list from the launching intent's uyelerString JSON extra and picks
 * the member whose id equals the selectedKullaniciId extra. onResume then binds views, fonts,
 * listeners and values from that member. Taps on the contact rows go through onClick to a dialer,
 * a mail chooser, a browser or the messaging screen. Each of the dialer, mail and browser actions
 * is guarded by an emptiness check that shows an alert Crouton instead. The message row and the
 * action bar's message item launch the same messaging screen.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.BaseKullanici;
import com.calvania.mobildernek.models.responses.ResponseUyeler;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class ActivityUyeDetay extends BaseActivity {

	/**
	 * Held so anonymous listeners and intents can reach the activity as a Context without
	 * qualifying this.
	 */
	Context mContext = this;
	/**
	 * Set in onCreate to the matched member; every later method reads it, so it has to be non-null
	 * by the time onResume runs.
	 */
	BaseKullanici selectedKullanici;
	/**
	 * The full member list decoded from the intent; here it is only used to look up the selected
	 * member.
	 */
	ResponseUyeler responseUyeler;

	String selectedKullaniciId;

	ServiceCallback callback;

	private NetworkImageView ivProfile;
	private TextView tvUserName, tvMeslek, tvHakkinda, tvHakkindaBaslik;
	LinearLayout llWebsite, llMessage, llMail, llPhone, llFacebook, llTwitter,
			llLinkedin, llGooglePlus;

	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * initialize all layout elements( custom fonts , listeners , view
		 * operations etc. etc.)
		 */
		createViews();
		// createViews ran just above and has to stay first, since setFonts, setListeners and
		// setInitialValues all dereference the view fields it fills.
		setFonts();
		setListeners();
		createCallBacks();
		// Runs on every resume, so the views are rebound from selectedKullanici each time the
		// screen returns to the foreground.
		setInitialValues();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyedetay);

		ActivityStack.v_context.add(this);

		Intent i = getIntent();
		// Both extras are required: the id selects the member and the JSON string carries the list
		// to search.
		selectedKullaniciId = i.getStringExtra("selectedKullaniciId");
		responseUyeler = ApplicationClass.gson.fromJson(
				i.getStringExtra("uyelerString"), ResponseUyeler.class);

		// Linear scan without a break, so if several members share the id the last one wins; e.g.
		// ids [a, b, a] searched for a select index 2.
		for (int j = 0; j < responseUyeler.getKullanicilar().size(); j++) {
			if (responseUyeler.getKullanicilar().get(j).getKullaniciId()
					.equals(selectedKullaniciId)) {
				selectedKullanici = responseUyeler.getKullanicilar().get(j);
			}
		}

		// Runs in onCreate, before onResume, so the title already uses the member found by the
		// scan.
		setActionBarTitle(selectedKullanici.getKullaniciIsim());
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	@Override
	protected void createCallBacks() {
		super.createCallBacks();

		callback = new ServiceCallback() {

			@Override
			public void done(String result, ServiceException e) {
			}
		};
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		// The activity itself listens on all eight rows; clicks land in onClick and are told apart
		// by view id.
		llWebsite.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llMail.setOnClickListener(this);
		llPhone.setOnClickListener(this);
		llFacebook.setOnClickListener(this);
		llTwitter.setOnClickListener(this);
		llLinkedin.setOnClickListener(this);
		llGooglePlus.setOnClickListener(this);

	}

	@Override
	protected void setFonts() {
		super.setFonts();

		tvUserName.setTypeface(PTSans);
		tvMeslek.setTypeface(RobotoLight);
		tvHakkinda.setTypeface(RobotoLight);
		tvHakkindaBaslik.setTypeface(PTSans);

	}

	@Override
	public void setInitialValues() {
		super.setInitialValues();

		tvUserName.setText(selectedKullanici.getKullaniciIsim());
		tvMeslek.setText(selectedKullanici.getKullaniciTanim());

		// Trimming first means an about text of only spaces, e.g. "   ", counts as empty and gets
		// the fallback message instead.
		if (!TextUtils.isEmpty(selectedKullanici.getKullaniciHakkinda().trim())) {
			tvHakkinda.setText(selectedKullanici.getKullaniciHakkinda());
		} else {
			tvHakkinda
					.setText("Kullanıcı hakkında herhangi bir tanıtım yazısı bulunmamaktadır.");
		}

		// NetworkImageView fetches the picture URL through the shared Volley image loader obtained
		// from ApplicationClass.
		ivProfile.setImageUrl(selectedKullanici.getKullaniciResim(),
				ApplicationClass.getMyVolley(mContext).getImageLoader());

		// Tapping the photo opens a PhotoZoomDialog with the same image URL.
		ivProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// fullscreen dialog
				PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(
						mContext, selectedKullanici.getKullaniciResim());
				photoZoomDialog.show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; then the view id picks the action, and ids not
		// listed here do nothing more.
		super.onClick(v);

		switch (v.getId()) {

		case R.id.llMail:
			startMailSender();
			break;

		case R.id.llPhone:
			makePhoneCall();
			break;

		case R.id.llWebsite:
			// Each link row passes the stored value and a type key that openWebSite maps to a base
			// URL.
			openWebSite(selectedKullanici.getKullaniciWebSite(), "website");
			break;

		case R.id.llFacebook:
			openWebSite(selectedKullanici.getKullaniciFacebook(), "facebook");
			break;

		case R.id.llTwitter:
			openWebSite(selectedKullanici.getKullaniciTwitter(), "twitter");
			break;

		case R.id.llLinkedin:
			openWebSite(selectedKullanici.getKullaniciLinkedin(), "linkedin");
			break;

		case R.id.llGooglePlus:
			openWebSite(selectedKullanici.getKullaniciGooglePlus(), "googleplus");
			break;

		case R.id.llMessage:

			// Gerekli degerler gönderiliyor
			Intent i = new Intent(mContext, ActivityMesajlarDetay.class);
			// The messaging screen learns which counterpart to open from the member's id under the
			// selectedKarsiTarafId key.
			i.putExtra("selectedKarsiTarafId", selectedKullanici.getKullaniciId());

			mContext.startActivity(i);

			break;
		}

	}

	public void makePhoneCall() {

		if (!TextUtils.isEmpty(selectedKullanici.getKullaniciPhone())) {
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ selectedKullanici.getKullaniciPhone()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Crouton.showText((Activity) ctx, "Telefon numarası belirtilmemiş.",
					Style.ALERT);
		}
	}

	public void startMailSender() {

		if (!TextUtils.isEmpty(selectedKullanici.getKullaniciEmail())) {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { selectedKullanici.getKullaniciEmail() });
			email.putExtra(Intent.EXTRA_SUBJECT, "Mobil Dernek aracılığıyla");
			// The message/rfc822 type narrows the chooser to apps that handle mail.
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Uygulama seçiniz :"));
		} else {
			Crouton.showText((Activity) ctx, "Mail adresi belirtilmemiş.",
					Style.ALERT);
		}
	}

	public void openWebSite(String url, String type) {

		if (!TextUtils.isEmpty(url)) {
			Intent i = new Intent(Intent.ACTION_VIEW);

			if (type.equals("website")) {
				i.setData(Uri.parse("http://www." + url));
			} else if (type.equals("facebook")) {
				i.setData(Uri.parse("http://www.facebook.com/" + url));
			} else if (type.equals("twitter")) {
				i.setData(Uri.parse("http://www.twitter.com/" + url));
			} else if (type.equals("linkedin")) {

				// LinkedIn paths use /in/ for a person and /company/ for a firm, chosen from the
				// member's own flags.
				if (selectedKullanici.isKisi()) {
					i.setData(Uri.parse("http://www.linkedin.com/in/" + url));
				} else if (selectedKullanici.isFirma()) {
					i.setData(Uri.parse("http://www.linkedin.com/company/"
							+ url));
				}

			} else if (type.equals("googleplus")) {
				i.setData(Uri.parse("http://plus.google.com/+" + url));
			}
			startActivity(i);
		} else {
			// TextUtils.isEmpty treats null and empty alike, so either case shows this alert
			// instead of opening anything.
			Crouton.showText((Activity) ctx, "Kullanıcı tarafından belirtilmemiş", Style.ALERT);
		}

	}

	@Override
	public void createViews() {
		// Only looks up views; it relies on setContentView having run in onCreate, which holds
		// because it is called from onResume.
		ivProfile = (NetworkImageView) findViewById(R.id.ivProfile);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvMeslek = (TextView) findViewById(R.id.tvMeslek);
		tvHakkindaBaslik = (TextView) findViewById(R.id.tvHakkindaBaslik);
		tvHakkinda = (TextView) findViewById(R.id.tvHakkinda);
		llWebsite = (LinearLayout) findViewById(R.id.llWebsite);
		llMessage = (LinearLayout) findViewById(R.id.llMessage);
		llMail = (LinearLayout) findViewById(R.id.llMail);
		llPhone = (LinearLayout) findViewById(R.id.llPhone);
		llFacebook = (LinearLayout) findViewById(R.id.llFacebook);
		llTwitter = (LinearLayout) findViewById(R.id.llTwitter);
		llLinkedin = (LinearLayout) findViewById(R.id.llLinkedin);
		llGooglePlus = (LinearLayout) findViewById(R.id.llGooglePlus);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu holding actionMessage before deferring to the base class.
		getMenuInflater().inflate(R.menu.activity_uyedetay, menu);

		return super.onCreateOptionsMenu(menu);
	}

	public void makeServiceRequests() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean response = true;

		switch (item.getItemId()) {
		// The up arrow enabled in onCreate simply closes this screen.
		case android.R.id.home:
			finish();
			break;

		case R.id.actionMessage:

			// Gerekli degerler gönderiliyor
			Intent j = new Intent(mContext, ActivityMesajlarDetay.class);
			j.putExtra("selectedKarsiTarafId", selectedKullanici.getKullaniciId());

			mContext.startActivity(j);
			break;

		default:
			// Items not handled here return whatever the base class decides.
			response = super.onOptionsItemSelected(item);
			break;
		}

		return response;
	}

}
