/*
 * Lets the signed-in user edit one announcement and send the changes to the server. onCreate
 * rebuilds the announcement list from a JSON intent extra, picks the entry whose id matches the
 * passed id, and fills the title, body and image from it once. onResume runs again on each return:
 * it re-finds the views, reapplies fonts, click listeners and the service callback. An image
 * picked from the gallery is decoded into picBmp and previewed. The edit button checks the trimmed
 * title and body, builds a request with the id and any Base64 image, and sends it through
 * ServiceOperations, whose callback reports the result.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.models.Duyuru;
import com.calvania.mobildernek.models.responses.ResponseMessage;
import com.calvania.mobildernek.models.requests.RequestDuyuruYazDuzenle;
import com.calvania.mobildernek.models.responses.ResponseDuyurular;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.AppFunctions;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.FileNotFoundException;

public class ActivityDuyuruDuzenle extends BaseActivity {

    Context mContext = this;

    /**
     * Built anew by createCallBacks on every onResume; makeServiceRequests hands it to the edit
     * request.
     */
    ServiceCallback callback;

    Button btDuzenle;
    EditText etIcerik;
    EditText etBaslik;
    NetworkImageView ivProfil, ivResimEkle;
    TextView tvKullaniciAdi, tvResimekle;
    LinearLayout llResimEkle;

    Duyuru selectedDuyuru;
    /**
     * Taken from the intent, 0 when the extra is absent; it selects the entry in onCreate and is
     * sent back in the request.
     */
    int selectedDuyuruId;

    ResponseDuyurular responseDuyurular;

    /**
     * Request code linking the picker started in onClick to the branch in onActivityResult.
     */
    private static final int SELECT_PHOTO = 100;

    /**
     * Null until a pick succeeds; only a non-null bitmap is encoded and sent.
     */
    private Bitmap picBmp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the returned data Uri names the chosen image.
                    Uri selectedImage = imageReturnedIntent.getData();

                    try {

                        // If decoding throws, picBmp keeps its previous value, so an earlier pick
                        // or null is what gets sent.
                        picBmp = AppFunctions.decodeUri(selectedImage, ctx);

                        Drawable d = new BitmapDrawable(getResources(), picBmp);

                        // The preview replaces the announcement's image loaded by
                        // setInitialValues.
                        ivResimEkle.setImageDrawable(d);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: setFonts and setListeners use the fields that createViews fills.
        createViews();
        setFonts();
        setListeners();
        createCallBacks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duyuruduzenle);

        ActivityStack.v_context.add(this);

        setActionBarTitle("Duyuru Düzenle");

        actionBar.setDisplayHomeAsUpEnabled(true);

        final Intent i = getIntent();

        selectedDuyuruId = i.getIntExtra("selectedDuyuruId", 0);
        // The whole list arrives as one JSON string and is rebuilt with the shared Gson instance.
        responseDuyurular = ApplicationClass.gson.fromJson(i.getStringExtra("duyurularString"), ResponseDuyurular.class);

        // Find the announcement being edited
        for (int j = 0; j < responseDuyurular.getDuyurular().size(); j++) {
            // The loop does not stop at a match, so if two entries share the id, the later one is
            // used.
            if (responseDuyurular.getDuyurular().get(j).getDuyuru_id() == selectedDuyuruId) {
                selectedDuyuru = responseDuyurular.getDuyurular().get(j);
            }
        }

        // The fields are filled once: after a picture pick or a screen off/on, the user's edits stay.
        createViews();
        setInitialValues();

    }

    @Override
    public void createViews() {
        super.createViews();

        tvKullaniciAdi = (TextView) findViewById(R.id.tvKullaniciAdi);
        etBaslik = (EditText) findViewById(R.id.etBaslik);
        etIcerik = (EditText) findViewById(R.id.etIcerik);
        btDuzenle = (Button) findViewById(R.id.btDuzenle);

        ivProfil = (NetworkImageView) findViewById(R.id.ivProfil);
        ivResimEkle = (NetworkImageView) findViewById(R.id.ivResimEkle);
        tvResimekle = (TextView) findViewById(R.id.tvResimekle);
        llResimEkle = (LinearLayout) findViewById(R.id.llResimEkle);
    }

    @Override
    protected void setFonts() {
        super.setFonts();

        tvKullaniciAdi.setTypeface(PTSans);


        etBaslik.setTypeface(RobotoLight);
        etIcerik.setTypeface(RobotoLight);
        btDuzenle.setTypeface(RobotoLight);
        tvResimekle.setTypeface(RobotoLight);
    }

    @Override
    protected void setListeners() {
        super.setListeners();


        tvKullaniciAdi.setOnClickListener(this);
        etBaslik.setOnClickListener(this);
        etIcerik.setOnClickListener(this);
        btDuzenle.setOnClickListener(this);
        ivProfil.setOnClickListener(this);
        llResimEkle.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up only closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void createCallBacks() {
        super.createCallBacks();


        callback = new ServiceCallback() {
            @Override
            public void done(String result, ServiceException e) {
                // On a ServiceException the screen stays open with the error shown.
                if (e == null) {
                    // The server reply is read as a ResponseMessage, and its text is shown before
                    // the screen closes.
                    ResponseMessage message = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
                    Crouton.showText((Activity) ctx, message.getMessage(), Style.INFO);
                    finish();
                } else if (!e.isShowServiceMessage()) {
                    // When isShowServiceMessage is true, nothing is shown from here; this generic
                    // alert covers only the other errors.
                    Crouton.showText((Activity) ctx, "Duyurunuz güncellenemedi, lütfen tekrar deneyiniz.", Style.ALERT);
                }
            }
        };
    }

    @Override
    public void setInitialValues() {

        etBaslik.setText(selectedDuyuru.getBaslik());
        etIcerik.setText(selectedDuyuru.getIcerik());

        // The image slot starts with the announcement's kullaniciResim, loaded through the shared
        // Volley ImageLoader.
        ivResimEkle.setImageUrl(selectedDuyuru.getKullaniciResim(), ApplicationClass.getMyVolley(mContext).getImageLoader());

        // Name and avatar come from the stored sign-in response, not from the announcement; the
        // name is shown in upper case.
        tvKullaniciAdi.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciIsim().toUpperCase());
        ivProfil.setImageUrl(ApplicationClass.getResponseAuth(mContext).getKullaniciResim(), ApplicationClass.getMyVolley(mContext).getImageLoader());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the edit button and the image row act here; the other registered views get just the
        // base class handling.
        switch (v.getId()) {
            case R.id.btDuzenle:
                makeServiceRequests();
                break;
            case R.id.llResimEkle:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_duyuruyaz, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void makeServiceRequests() {

        // Both fields are trimmed first, so a title of "  " becomes "" and is rejected together
        // with an empty body.
        String baslikSt = etBaslik.getText().toString().trim();
        String icerikSt = etIcerik.getText().toString().trim();

        if (TextUtils.isEmpty(baslikSt) || TextUtils.isEmpty(icerikSt)) {
            Crouton.showText((Activity) ctx, "Başlık, içerik ve iletişim alanlarını doldurmalısınız.", Style.ALERT);
        } else {
            // Stays empty unless a picture was picked on this screen; otherwise the bitmap goes as
            // Base64 text.
            String resim = "";

            if (picBmp != null) {
                resim = ApplicationClass.encodeTobase64(picBmp);
            }

            Duyuru duyuru = new Duyuru();
            duyuru.setBaslik(baslikSt);
            duyuru.setIcerik(icerikSt);
            duyuru.setResim(resim);
            // Setting the id is the one step that differs from the request built by
            // ActivityDuyuruYaz.
            duyuru.setDuyuru_id(selectedDuyuruId);

            RequestDuyuruYazDuzenle req = new RequestDuyuruYazDuzenle();
            req.setDuyuru(duyuru);

            // The callback already exists here, because createCallBacks runs in onResume before
            // the button can be pressed.
            ServiceOperations.serviceDuyuruDuzenle(mContext, req, callback);

        }

    }
}
