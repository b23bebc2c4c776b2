/*
 * Shows the signed-in user's profile as editable fields, lets the user pick a new picture from the
 * gallery, and sends the edits to the service when the save menu item is chosen. onCreate fills
 * the fields once from the stored auth response, while onResume rebinds views, fonts, listeners
 * and the service callback on every return. A save reads all fields into the str fields and
 * resimBase64, builds a person or company model depending on the stored account type, and passes
 * it with the callback to ServiceOperations.serviceBilgilerDuzenle. On success the callback
 * replaces the stored "responseAuth" preference with the returned user data, keeping the old
 * token.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.models.BaseKullanici;
import com.calvania.mobildernek.models.Firma;
import com.calvania.mobildernek.models.Kisi;
import com.calvania.mobildernek.models.requests.RequestBilgiDuzenleFirma;
import com.calvania.mobildernek.models.requests.RequestBilgiDuzenleKisi;
import com.calvania.mobildernek.models.responses.ResponseAuth;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.AppFunctions;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.FileNotFoundException;

public class ActivityProfil extends BaseActivity
{
    /**
     * Same object as this; used for the ApplicationClass lookups and cast to Activity when an
     * alert is shown.
     */
    Context mContext = this;
    /**
     * Stays null until a gallery pick decodes; getEditTextValues encodes a picture only when this
     * is set.
     */
    private Bitmap profilePicBmp;
    /**
     * Request code sent with the picker intent and matched in onActivityResult.
     */
    private static final int SELECT_PHOTO = 100;

    ServiceCallback callback;

    TextView tvWebsiteStatic,
            tvFacebookStatic,
            tvTwitterStatic,
            tvGooglePlusStatic,
            tvLinkedinStatic,
            tvHakkindaBaslik;

    EditText etAd, etMeslek, etMail, etPhone, etWebsite, etFacebook, etTwitter, etLinkedin, etGooglePlus, etHakkinda, etSoyad;
    NetworkImageView ivProfile;

    LinearLayout llMail, llPhone, llWebSite, llFacebook, llTwitter, llLinkedin, llGooglePlus;

    /**
     * Stays empty until a picture has been picked and a save has encoded it; it is not cleared
     * afterwards, so later saves resend the same picture.
     */
    private String resimBase64 = "";

    /**
     * Only a SELECT_PHOTO result with RESULT_OK changes anything; a cancelled pick or other
     * request code leaves the current picture and bitmap as they were.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode)
        {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK)
                {
                    Uri selectedImage = imageReturnedIntent.getData();
                    try
                    {
                        // If decoding throws, profilePicBmp keeps its previous value and the view
                        // is not changed.
                        profilePicBmp = AppFunctions.decodeUri(selectedImage, ctx);
                        // The bitmap is shown directly in the view and kept in profilePicBmp so
                        // the next save sends it.
                        Drawable d = new BitmapDrawable(getResources(), profilePicBmp);
                        ivProfile.setImageDrawable(d);
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    protected void onResume()
    {
        // Runs on every return to the front, including after the gallery pick. createViews must
        // come first because the later steps use the fields it fills.
        super.onResume();

        createViews();
        setFonts();
        setListeners();
        createCallBacks();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);
        ActivityStack.v_context.add(this);
        setActionBarTitle("Profil");
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The fields are filled from the stored auth response once, so the user's edits survive
        // the gallery pick and later resumes.
        createViews();
        setInitialValues();
    }

    @Override
    protected void createCallBacks()
    {
        super.createCallBacks();
        // Must exist before a save, because both request methods pass this callback. An error
        // that ServiceOperations has not shown is shown here.
        callback = new ServiceCallback()
        {
            @Override
            public void done(String result, ServiceException e)
            {
                if (e == null)
                {
                    // The service result is parsed as the user object and wrapped in a fresh
                    // ResponseAuth.
                    BaseKullanici baseKullanici = ApplicationClass.gson.fromJson(result, BaseKullanici.class);
                    ResponseAuth responseAuth = new ResponseAuth();
                    responseAuth.setBaseKullanici(baseKullanici);
                    // The token is copied from the currently stored response so the rewritten
                    // entry keeps it.
                    responseAuth.setToken(ApplicationClass.getResponseAuth(mContext).getToken());
                    String newAuth = ApplicationClass.gson.toJson(responseAuth);

                    // Stored under the same key getResponseAuth reads, so later reads see the
                    // edited profile; commit writes synchronously.
                    ApplicationClass.getmPrefsEditor(mContext).putString("responseAuth", newAuth);
                    ApplicationClass.getmPrefsEditor(mContext).commit();
                }
                else if (!e.isShowServiceMessage())
                {
                    // Shown only for errors whose message the service layer did not show itself,
                    // so the user never gets two alerts.
                    Crouton.showText((Activity) ctx, "Bilgileriniz kaydedilemedi, lütfen tekrar deneyiniz.", Style.ALERT);
                }
            }
        };
    }


    @Override
    protected void setListeners()
    {
        super.setListeners();
        // All rows and the picture route to onClick below, which tells them apart by view id.
        llMail.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llWebSite.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
        llLinkedin.setOnClickListener(this);
        llGooglePlus.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            // Tapping the picture starts the gallery pick; the result comes back in
            // onActivityResult.
            case R.id.ivProfile:
                openGallery();
                break;

            // Each row tap focuses its own field first, because showSoftInput targets the view
            // that has focus.
            case R.id.llMail:
                etMail.requestFocus();
                showKeyboard(etMail);
                break;
            case R.id.llPhone:
                etPhone.requestFocus();
                showKeyboard(etPhone);
                break;
            case R.id.llWebsite:
                etWebsite.requestFocus();
                showKeyboard(etWebsite);
                break;
            case R.id.llFacebook:
                etFacebook.requestFocus();
                showKeyboard(etFacebook);
                break;
            case R.id.llTwitter:
                etTwitter.requestFocus();
                showKeyboard(etTwitter);
                break;
            case R.id.llLinkedin:
                etLinkedin.requestFocus();
                showKeyboard(etLinkedin);
                break;
            case R.id.llGooglePlus:
                etGooglePlus.requestFocus();
                showKeyboard(etGooglePlus);
                break;
        }
    }

    public void showKeyboard(EditText et)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // SHOW_IMPLICIT asks for the keyboard without marking it as an explicit user request.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }


    public void openGallery()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    public void createViews()
    {
        tvLinkedinStatic = (TextView) findViewById(R.id.tvLinkedinStatic);
        tvHakkindaBaslik = (TextView) findViewById(R.id.tvHakkindaBaslik);
        etAd = (EditText) findViewById(R.id.etAd);
        etMeslek = (EditText) findViewById(R.id.etMeslek);

        tvWebsiteStatic = (TextView) findViewById(R.id.tvWebsiteStatic);
        tvFacebookStatic = (TextView) findViewById(R.id.tvFacebookStatic);
        tvTwitterStatic = (TextView) findViewById(R.id.tvTwitterStatic);
        tvGooglePlusStatic = (TextView) findViewById(R.id.tvGooglePlusStatic);
        tvLinkedinStatic = (TextView) findViewById(R.id.tvLinkedinStatic);
        tvHakkindaBaslik = (TextView) findViewById(R.id.tvHakkindaBaslik);
        ivProfile = (NetworkImageView) findViewById(R.id.ivProfile);

        etMail = (EditText) findViewById(R.id.etMail);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etWebsite = (EditText) findViewById(R.id.etWebsite);
        etFacebook = (EditText) findViewById(R.id.etFacebook);
        etTwitter = (EditText) findViewById(R.id.etTwitter);
        etLinkedin = (EditText) findViewById(R.id.etLinkedin);
        etGooglePlus = (EditText) findViewById(R.id.etGooglePlus);
        etHakkinda = (EditText) findViewById(R.id.etHakkinda);
        etAd = (EditText) findViewById(R.id.etAd);
        etSoyad = (EditText) findViewById(R.id.etSoyad);

        llMail = (LinearLayout) findViewById(R.id.llMail);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        llWebSite = (LinearLayout) findViewById(R.id.llWebsite);
        llFacebook = (LinearLayout) findViewById(R.id.llFacebook);
        llTwitter = (LinearLayout) findViewById(R.id.llTwitter);
        llLinkedin = (LinearLayout) findViewById(R.id.llLinkedin);
        llGooglePlus = (LinearLayout) findViewById(R.id.llGooglePlus);
    }

    @Override
    protected void setFonts()
    {
        super.setFonts();

        // Name fields use PTSans below; every other label and field gets RobotoLight.
        tvLinkedinStatic.setTypeface(RobotoLight);
        tvHakkindaBaslik.setTypeface(RobotoLight);

        tvWebsiteStatic.setTypeface(RobotoLight);
        tvFacebookStatic.setTypeface(RobotoLight);
        tvTwitterStatic.setTypeface(RobotoLight);
        tvGooglePlusStatic.setTypeface(RobotoLight);
        tvLinkedinStatic.setTypeface(RobotoLight);
        tvHakkindaBaslik.setTypeface(RobotoLight);

        etMail.setTypeface(RobotoLight);
        etPhone.setTypeface(RobotoLight);
        etWebsite.setTypeface(RobotoLight);
        etFacebook.setTypeface(RobotoLight);
        etTwitter.setTypeface(RobotoLight);
        etLinkedin.setTypeface(RobotoLight);
        etGooglePlus.setTypeface(RobotoLight);
        etHakkinda.setTypeface(RobotoLight);

        etAd.setTypeface(PTSans);
        etSoyad.setTypeface(PTSans);

        etMeslek.setTypeface(RobotoLight);
    }

    protected void setInitialValues()
    {
        // The account type picks the layout: a person gets first and last name and the
        // "linkedin.com/in/" prefix; a company gets its name in etAd, a hidden surname field and
        // the "linkedin.com/company/" prefix; any other type keeps the person prefix and leaves
        // the name fields untouched.
        super.setInitialValues();

        if (ApplicationClass.getResponseAuth(mContext).isKisi())
        {
            tvLinkedinStatic.setText("linkedin.com/in/");
            etAd.setText(ApplicationClass.getResponseAuth(mContext).getKisiAd());
            etSoyad.setText(ApplicationClass.getResponseAuth(mContext).getKisiSoyad());
        } else if (ApplicationClass.getResponseAuth(mContext).isFirma())
        {
            tvLinkedinStatic.setText("linkedin.com/company/");
            etAd.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciIsim());
            etSoyad.setVisibility(View.GONE);
        }
        else
        {
            tvLinkedinStatic.setText("linkedin.com/in/");
        }


        // These fields are filled the same way for every account type.
        etMeslek.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciTanim());

        etMail.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciEmail());
        etPhone.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciPhone());
        etWebsite.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciWebSite());
        etFacebook.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciFacebook());
        etTwitter.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciTwitter());
        etLinkedin.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciLinkedin());
        etGooglePlus.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciGooglePlus());
        etHakkinda.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciHakkinda());

        // Volley loads the stored picture URL; a gallery image set in onActivityResult replaces it.
        ivProfile.setImageUrl(ApplicationClass.getResponseAuth(mContext).getKullaniciResim(), ApplicationClass.getMyVolley(mContext).getImageLoader());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // This menu supplies the actionSave item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_profil, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Snapshot of the form, filled by getEditTextValues and read by both request builders.
     */
    String strEmail, strPhone, strWebsite, strFacebook, strTwitter, strGooglePlus, strLinkedin, strHakkinda, strAd, strSoyad, strMeslek;

    /**
     * Must run at the start of each save so the request sees the current text and any newly picked
     * picture.
     */
    public void getEditTextValues()
    {
        strEmail = etMail.getText().toString();
        strPhone = etPhone.getText().toString();
        strWebsite = etWebsite.getText().toString();
        strFacebook = etFacebook.getText().toString();
        strTwitter = etTwitter.getText().toString();
        strGooglePlus = etGooglePlus.getText().toString();
        strLinkedin = etLinkedin.getText().toString();
        strHakkinda = etHakkinda.getText().toString();
        strAd = etAd.getText().toString();
        strSoyad = etSoyad.getText().toString();
        strMeslek = etMeslek.getText().toString();

        if(profilePicBmp != null)
        {
            resimBase64 = ApplicationClass.encodeTobase64(profilePicBmp);
        }
    }


    /**
     * Sends a company update only when name, activity field (etMeslek), phone and website are all
     * non-empty; email and the social fields may be blank. For example, an empty website shows the
     * alert and sends nothing. TextUtils.isEmpty counts only null or zero length, so a value of a
     * single space passes.
     */
    public void makeServiceRequestsForFirma()
    {
        getEditTextValues();

        if (!TextUtils.isEmpty(strAd) && !TextUtils.isEmpty(strMeslek) && !TextUtils.isEmpty(strPhone) && !TextUtils.isEmpty(strWebsite))
        {
            Firma firma = new Firma();
            firma.setAd(strAd);
            firma.setFaaliyet_alan(strMeslek);
            firma.setEmail(strEmail);
            firma.setTelefon(strPhone);
            firma.setWebsite(strWebsite);
            firma.setFacebook(strFacebook);
            firma.setTwitter(strTwitter);
            firma.setGoogleplus(strGooglePlus);
            firma.setLinkedin(strLinkedin);
            firma.setHakkinda(strHakkinda);
            firma.setResim(resimBase64);
            // Both ids come from the stored auth response, so the update targets the signed-in
            // account.
            firma.setKullanici_id(ApplicationClass.getResponseAuth(mContext).getKullaniciId());
            firma.setFirma_id(ApplicationClass.getResponseAuth(mContext).getFirma().getFirma_id());

            RequestBilgiDuzenleFirma req = new RequestBilgiDuzenleFirma();
            req.setFirma(firma);
            // The call returns at once; its outcome arrives later in the callback built in
            // createCallBacks.
            ServiceOperations.serviceBilgilerDuzenle(mContext, req, callback);
        }

        else
        {
            Crouton.showText((Activity) mContext, "Firma adı, faaliyet alanı, telefon ve website boş olamaz.", Style.ALERT);
        }
    }

    /**
     * Sends a person update only when first name, surname, email and phone are all non-empty;
     * profession, website and the social fields may be blank.
     */
    public void makeServiceRequestForKisi()
    {
        getEditTextValues();

        if (!TextUtils.isEmpty(strAd) && !TextUtils.isEmpty(strSoyad) && !TextUtils.isEmpty(strEmail) && !TextUtils.isEmpty(strPhone))
        {
            Kisi kisi = new Kisi();
            kisi.setAd(strAd);
            kisi.setSoyad(strSoyad);
            kisi.setMeslek(strMeslek);
            kisi.setEmail(strEmail);
            kisi.setTelefon(strPhone);
            kisi.setWebsite(strWebsite);
            kisi.setFacebook(strFacebook);
            kisi.setTwitter(strTwitter);
            kisi.setGoogleplus(strGooglePlus);
            kisi.setLinkedin(strLinkedin);
            kisi.setHakkinda(strHakkinda);
            kisi.setResim(resimBase64);
            kisi.setKullanici_id(ApplicationClass.getResponseAuth(mContext).getKullaniciId());
            // Reads the person record from the stored auth response, which the isKisi check in
            // onOptionsItemSelected chose before this call.
            kisi.setKisi_id(ApplicationClass.getResponseAuth(mContext).getKisi().getKisi_id());

            RequestBilgiDuzenleKisi req = new RequestBilgiDuzenleKisi();
            req.setKisi(kisi);
            ServiceOperations.serviceBilgilerDuzenle(mContext, req, callback);
        }

        else
        {
            Crouton.showText((Activity) mContext, "Ad, soyad, e-mail ve telefon boş olamaz.", Style.ALERT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                ActivityProfil.this.finish();
                return true;
            case R.id.actionSave:
                // The save goes to the builder matching the stored account type; if the account is
                // neither type nothing is sent, yet the item still counts as handled.
                if(ApplicationClass.getResponseAuth(mContext).isKisi())
                {
                    makeServiceRequestForKisi();
                }

                else if(ApplicationClass.getResponseAuth(mContext).isFirma())
                {
                    makeServiceRequestsForFirma();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
