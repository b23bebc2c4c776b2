/*
 * Lets the signed-in user write a new announcement with an optional gallery image and send it to
 * the server. onCreate sets the layout and title. Each onResume looks up the views again,
 * reapplies fonts and listeners, rebuilds the service callback and fills in the user's name and
 * avatar. A picked image is decoded into picBmp and previewed. The send button checks the trimmed
 * title and body, builds a request and sends it through ServiceOperations; on success the callback
 * shows the server message and closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.models.Duyuru;
import com.calvania.mobildernek.models.responses.ResponseMessage;
import com.calvania.mobildernek.models.requests.RequestDuyuruYazDuzenle;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.AppFunctions;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.FileNotFoundException;

public class ActivityDuyuruYaz extends BaseActivity {

    Context mContext = this;

    /**
     * Recreated by createCallBacks on each onResume and passed to serviceDuyuruYaz when sending.
     */
    ServiceCallback callback;

    Button btGonder;
    EditText etIcerik;
    EditText etBaslik;
    NetworkImageView ivProfil;
    /**
     * A plain ImageView, because it only ever shows a bitmap picked on this device.
     */
    ImageView ivResimEkle;
    TextView tvKullaniciAdi, tvResimekle;
    LinearLayout llResimEkle;

    /**
     * Same code in onClick and onActivityResult, so only this picker's result is handled.
     */
    private static final int SELECT_PHOTO = 100;

    /**
     * Null until a picture is decoded; if it is null, the request carries an empty image string.
     */
    private Bitmap picBmp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();

                    try {

                        // A FileNotFoundException is only printed, and picBmp keeps whatever it
                        // held before.
                        picBmp = AppFunctions.decodeUri(selectedImage, ctx);

                        Drawable d = new BitmapDrawable(getResources(), picBmp);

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
        // Views are found before fonts and listeners are applied, since both use those fields.
        createViews();
        setFonts();
        setListeners();
        createCallBacks();
        // This writes only the name and avatar, so a typed title and body survive a return from
        // the picker.
        setInitialValues();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duyuruyaz);

        ActivityStack.v_context.add(this);

        setActionBarTitle("Duyuru Yaz");

        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void createViews() {
        super.createViews();

        tvKullaniciAdi = (TextView) findViewById(R.id.tvKullaniciAdi);
        etBaslik = (EditText) findViewById(R.id.etBaslik);
        etIcerik = (EditText) findViewById(R.id.etIcerik);
        btGonder = (Button) findViewById(R.id.btGonder);

        ivProfil = (NetworkImageView) findViewById(R.id.ivProfil);
        ivResimEkle = (ImageView) findViewById(R.id.ivResimEkle);
        tvResimekle = (TextView) findViewById(R.id.tvResimekle);
        llResimEkle = (LinearLayout) findViewById(R.id.llResimEkle);
    }

    @Override
    protected void setFonts() {
        super.setFonts();

        tvKullaniciAdi.setTypeface(PTSans);


        etBaslik.setTypeface(RobotoLight);
        etIcerik.setTypeface(RobotoLight);
        btGonder.setTypeface(RobotoLight);
        tvResimekle.setTypeface(RobotoLight);
    }

    @Override
    protected void setListeners() {
        super.setListeners();


        tvKullaniciAdi.setOnClickListener(this);
        etBaslik.setOnClickListener(this);
        etIcerik.setOnClickListener(this);
        btGonder.setOnClickListener(this);
        ivProfil.setOnClickListener(this);
        llResimEkle.setOnClickListener(this);
    }

    @Override
    protected void createCallBacks() {
        super.createCallBacks();


        callback = new ServiceCallback() {
            @Override
            public void done(String result, ServiceException e) {
                // Success shows the server message and closes. On error the screen stays open
                // with the error shown.
                if (e == null) {
                    // The reply text is parsed as a ResponseMessage and shown before finish()
                    // closes the screen.
                    ResponseMessage message = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
                    Crouton.showText((Activity) ctx, message.getMessage(), Style.INFO);
                    finish();
                } else if (!e.isShowServiceMessage()) {
                    // Reached only for errors whose service message is not flagged to be shown,
                    // and the screen stays open.
                    Crouton.showText((Activity) ctx, "Duyurunuz gönderilemedi, lütfen tekrar deneyiniz.", Style.ALERT);
                }
            }
        };
    }

    @Override
    public void setInitialValues() {
        // The name from the stored sign-in response is shown in upper case, and the avatar loads
        // through the shared Volley ImageLoader.
        tvKullaniciAdi.setText(ApplicationClass.getResponseAuth(mContext).getKullaniciIsim().toUpperCase());
        ivProfil.setImageUrl(ApplicationClass.getResponseAuth(mContext).getKullaniciResim(), ApplicationClass.getMyVolley(mContext).getImageLoader());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the image row and the send button act here; the other listened views fall back to
        // the base class.
        switch (v.getId()) {
            case R.id.llResimEkle:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                break;
            case R.id.btGonder:
                makeServiceRequests();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_duyuruyaz, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void makeServiceRequests() {

        // Trimming means a field holding only spaces counts as empty, for example "  " becomes ""
        // and is rejected.
        String baslikSt = etBaslik.getText().toString().trim();
        String icerikSt = etIcerik.getText().toString().trim();


        if (TextUtils.isEmpty(baslikSt) || TextUtils.isEmpty(icerikSt)) {
            Crouton.showText((Activity) ctx, "Başlık, içerik ve iletişim alanlarını doldurmalısınız.", Style.ALERT);
        } else {
            // Sent empty unless a bitmap was picked, in which case it is replaced by its Base64
            // text.
            String resim = "";

            if (picBmp != null) {
                resim = ApplicationClass.encodeTobase64(picBmp);
            }

            Duyuru duyuru = new Duyuru();
            duyuru.setBaslik(baslikSt);
            duyuru.setIcerik(icerikSt);
            // No id is set, unlike the edit screen, so the request carries only the title, body
            // and image.
            duyuru.setResim(resim);

            RequestDuyuruYazDuzenle req = new RequestDuyuruYazDuzenle();
            req.setDuyuru(duyuru);

            // The callback exists by now, since onResume builds it before the button can be
            // tapped.
            ServiceOperations.serviceDuyuruYaz(mContext, req, callback);

        }

    }

}
