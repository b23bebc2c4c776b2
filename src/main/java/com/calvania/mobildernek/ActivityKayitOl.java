/*
 * Runs a sign-up screen with two alternative forms, a firm form and a personal form, of which only
 * one is visible at a time, chosen by whichUyelik (1 for firm, 2 for personal). Tapping a register
 * button validates the visible form and marks each field valid or invalid. If every field passes,
 * it either asks about a missing picture or builds a RequestKayit and sends it through
 * ServiceOperations.serviceKayit. A picture can be picked from the gallery, and the result comes
 * back through onActivityResult into the bitmap of the current form. On success the callback
 * stores the reply in preferences under "responseAuth", opens ActivityDernekler and clears
 * ActivityStack.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvania.mobildernek.models.Firma;
import com.calvania.mobildernek.models.Kisi;
import com.calvania.mobildernek.models.requests.RequestKayit;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.AppFunctions;
import com.calvania.mobildernek.utils.EditTextWithStates;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import java.io.FileNotFoundException;
import java.util.regex.Pattern;

public class ActivityKayitOl extends BaseActivity {

    //WIDGETS

    private TextView tvWebsitePlaceholder;

    /**
     * Personal form inputs; validated in the else branch of validateParameters and read again in
     * makeServiceRequests.
     */
    private EditTextWithStates ad, soyad, meslek, telefonNo, email, parola, parolaOnayi;
    /**
     * Firm form inputs, used in the same two places when whichUyelik is 1.
     */
    private EditTextWithStates adFirma, faaliyetAlani, telefonNoFirma, emailFirma, websiteFirma, parolaFirma, parolaOnayiFirma;

    /**
     * Tab images act as a two-way toggle: each click sets whichUyelik and swaps their on/off
     * backgrounds in setUyelikTypeButtons.
     */
    private ImageView firmaUyelik, sahisUyelik;
    private RelativeLayout firmaUyelikContainer, sahisUyelikContainer;

    /**
     * Either picture view opens the gallery; the returned image is stored according to
     * whichUyelik, not according to which view was tapped.
     */
    private ImageView profilePic, profilePicFirma;

    private Button uyeOl, uyeOlFirma;

    //ANIMATION

    Animation leftToRight;
    Animation rightToLeft;

    /**
     * Request code passed to startActivityForResult in openGallery and matched in
     * onActivityResult; any other code is ignored.
     */
    private static final int SELECT_PHOTO = 100;
    /**
     * Kept so the anonymous listeners and callback can reach the activity, because inside them
     * `this` means the anonymous object.
     */
    Context mContext = this;
    /**
     * Starts at 1, which matches onCreate showing the firm container first without animation.
     */
    int whichUyelik = 1;

    /**
     * Stay null until a picture is picked; a null bitmap makes validation show the picture dialog
     * instead of sending.
     */
    private Bitmap profilePicBmp, profilePicBmpFirma;
    /**
     * Built once in createCallBacks and shared by both branches of makeServiceRequests.
     */
    ServiceCallback callback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                // A cancelled pick returns without RESULT_OK, so the previous bitmap and image
                // stay as they were.
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    try {
                        // The target form is taken from whichUyelik at return time, so the picture
                        // goes to whichever form is visible then.
                        if (whichUyelik == 1) {
                            profilePicBmpFirma = AppFunctions.decodeUri(selectedImage, ctx);
                            Drawable d = new BitmapDrawable(getResources(), profilePicBmpFirma);
                            profilePicFirma.setImageDrawable(d);
                        } else {
                            profilePicBmp = AppFunctions.decodeUri(selectedImage, ctx);
                            Drawable d = new BitmapDrawable(getResources(), profilePicBmp);
                            profilePic.setImageDrawable(d);
                        }
                    } catch (FileNotFoundException e) {
                        // On FileNotFoundException only the stack trace is printed; the bitmap
                        // field and the image view keep their old values.
                        e.printStackTrace();
                    }

                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored after returning from the gallery.
        setActionBarTitle("Kayıt Ol");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kayitol);
        // Registers this activity in the same ActivityStack whose clearActivityStack runs after a
        // successful sign-up.
        ActivityStack.v_context.add(this);
        // Must run before setFonts and setListeners, which dereference the view fields it assigns.
        createViews();
        setFonts();
        setListeners();
        createCallBacks();
        // Applies the whichUyelik == 1 state directly, without the animations that
        // setUyelikTypeButtons would start.
        firmaUyelikContainer.setVisibility(View.VISIBLE);
        sahisUyelikContainer.setVisibility(View.GONE);
        firmaUyelik.setBackgroundResource(R.drawable.uyeol_firmauyeligi_on);
        sahisUyelik.setBackgroundResource(R.drawable.uyeol_sahisuyeligi_off);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Hooks keyboard hiding onto every non-text view under the root layout.
        setupUI(findViewById(R.id.parent));
    }

    @Override
    public void createViews() {
        super.createViews();

        // UYELIK TYPE RADIO BUTTONS
        firmaUyelik = (ImageView) findViewById(R.id.ivFirmaUyelik);
        sahisUyelik = (ImageView) findViewById(R.id.ivSahisUyelik);

        sahisUyelikContainer = (RelativeLayout) findViewById(R.id.rlSahisUyelikContainer);

        //PERSONAL REGISTRAION FORM

        profilePic = (ImageView) findViewById(R.id.ivProfilePic);
        ad = (EditTextWithStates) findViewById(R.id.etAd);
        meslek = (EditTextWithStates) findViewById(R.id.etMeslek);
        soyad = (EditTextWithStates) findViewById(R.id.etSoyad);
        telefonNo = (EditTextWithStates) findViewById(R.id.etTelefonNo);
        email = (EditTextWithStates) findViewById(R.id.etEmail);
        parola = (EditTextWithStates) findViewById(R.id.etParola);
        parolaOnayi = (EditTextWithStates) findViewById(R.id.etParolaOnay);
        uyeOl = (Button) findViewById(R.id.ivUyeOl);

        //FIRM REGISTRATION FORM

        firmaUyelikContainer = (RelativeLayout) findViewById(R.id.rlFirmaUyelikContainer);
        profilePicFirma = (ImageView) findViewById(R.id.ivProfilePicFirma);
        adFirma = (EditTextWithStates) findViewById(R.id.etAdFirma);
        faaliyetAlani = (EditTextWithStates) findViewById(R.id.etFaaliyetAlaniFirma);
        telefonNoFirma = (EditTextWithStates) findViewById(R.id.etTelefonNoFirma);
        emailFirma = (EditTextWithStates) findViewById(R.id.etEmailFirma);
        websiteFirma = (EditTextWithStates) findViewById(R.id.etWebSiteFirma);
        parolaFirma = (EditTextWithStates) findViewById(R.id.etParolaFirma);
        parolaOnayiFirma = (EditTextWithStates) findViewById(R.id.etParolaOnayFirma);
        uyeOlFirma = (Button) findViewById(R.id.ivUyeOlFirma);

        //placeholder
        tvWebsitePlaceholder = (TextView) findViewById(R.id.tvWebsitePlaceholder);


    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // All six clickable views route to this activity's onClick, which dispatches on the view
        // id.
        uyeOl.setOnClickListener(this);
        uyeOlFirma.setOnClickListener(this);
        profilePic.setOnClickListener(this);
        profilePicFirma.setOnClickListener(this);
        firmaUyelik.setOnClickListener(this);
        sahisUyelik.setOnClickListener(this);
    }

    @Override
    protected void setFonts() {
        super.setFonts();

        //PERSONAL REGISTRAION FORM
        ad.setTypeface(RobotoLight);
        soyad.setTypeface(RobotoLight);
        parola.setTypeface(RobotoLight);
        parolaOnayi.setTypeface(RobotoLight);
        email.setTypeface(RobotoLight);
        telefonNo.setTypeface(RobotoLight);
        uyeOl.setTypeface(PTSans);
        meslek.setTypeface(RobotoLight);

        //FIRM REGISTRATION FORM

        adFirma.setTypeface(RobotoLight);
        faaliyetAlani.setTypeface(RobotoLight);
        parolaFirma.setTypeface(RobotoLight);
        parolaOnayiFirma.setTypeface(RobotoLight);
        emailFirma.setTypeface(RobotoLight);
        websiteFirma.setTypeface(RobotoLight);
        telefonNoFirma.setTypeface(RobotoLight);
        uyeOlFirma.setTypeface(PTSans);

        //placeholder
        tvWebsitePlaceholder.setTypeface(RobotoLight);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivFirmaUyelik:
                // The guard keeps a tap on the tab that is already selected from replaying the
                // switch animations.
                if (whichUyelik != 1) {
                    whichUyelik = 1;
                    setUyelikTypeButtons();
                }
                break;
            case R.id.ivSahisUyelik:

                if (whichUyelik != 2) {
                    whichUyelik = 2;
                    setUyelikTypeButtons();
                }
                break;
            // Both picture views call the same method; where the bitmap ends up is decided later,
            // in onActivityResult.
            case R.id.ivProfilePic:
                openGallery();
                break;
            case R.id.ivUyeOl:
                // Validation uses whichUyelik, not the button pressed; only the visible
                // container's button can be tapped because the other container is GONE.
                validateParameters(whichUyelik);
                break;
            case R.id.ivProfilePicFirma:
                openGallery();
                break;
            case R.id.ivUyeOlFirma:
                validateParameters(whichUyelik);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The activity is finished here, and super still receives the item because the
                // method falls through to its return.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private static final Pattern rfc2822 = Pattern
            .compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE
            );

    /**
     * Every check runs with no early return, so all fields get a valid or invalid mark in one
     * pass; isOkey stays 1 only if none fails. Inputs are trimmed first, so spaces alone count as
     * empty.
     */
    private void validateParameters(int lWhichUyelik) {
        if (lWhichUyelik == 1) {
            int isOkey = 1;
            // set strings
            String adFirmaStr = adFirma.getText().toString().trim();
            String faaliyetAlaniStr = faaliyetAlani.getText().toString().trim();
            String telefonNoFirmaStr = telefonNoFirma.getText().toString().trim();
            String websiteFirmaStr = websiteFirma.getText().toString().trim();
            String emailFirmaStr = emailFirma.getText().toString().trim();
            String parolaFirmaStr = parolaFirma.getText().toString().trim();
            String parolaOnayiFirmaStr = parolaOnayiFirma.getText().toString().trim();
            // check validations
            if (adFirmaStr.length() < 2) {
                adFirma.setInvalid("Hatalı firma adı");
                isOkey = 0;
            } else {
                adFirma.setValid();
            }
            if (faaliyetAlaniStr.length() < 4) {
                faaliyetAlani.setInvalid("Hatalı faaliyet alanı");
                isOkey = 0;
            } else {
                faaliyetAlani.setValid();
            }
            // Only the length is checked, not the content: "5321234567" (10 chars) passes, and so
            // would ten letters.
            if (telefonNoFirmaStr.length() < 10) {
                telefonNoFirma.setInvalid("Hatalı telefon numarası");
                isOkey = 0;

            } else {
                telefonNoFirma.setValid();
            }
            if (websiteFirmaStr.length() < 3) {
                websiteFirma.setInvalid("Hatalı web adresi");
                isOkey = 0;

            } else {
                websiteFirma.setValid();
            }
            if (!rfc2822.matcher(emailFirmaStr).matches() || emailFirmaStr.length() == 0) {
                emailFirma.setInvalid("Hatalı e-mail");
                isOkey = 0;
            } else {
                emailFirma.setValid();
            }
            // Both password fields are marked together: "abc" against "abd" flags both as invalid,
            // even though each is non-empty.
            if (parolaFirmaStr.length() == 0 || parolaOnayiFirmaStr.length() == 0
                    || !(parolaFirmaStr.equals(parolaOnayiFirmaStr))) {
                parolaFirma.setInvalid("Hatalı parola");
                parolaOnayiFirma.setInvalid("Hatalı parola onayı");
                isOkey = 0;
            } else {
                parolaFirma.setValid();
                parolaOnayiFirma.setValid();
            }
            // Reached with all fields valid; a missing logo opens a confirm dialog, which can
            // still send without a picture.
            if (isOkey == 1) {
                if (profilePicBmpFirma == null) {
                    showFirmaResmiSecDialog();
                } else {
                    makeServiceRequests();
                }
            }
        } else {
            int isOkey = 1;
            // get the strings

            String adStr = ad.getText().toString().trim();
            String soyadStr = soyad.getText().toString().trim();
            String meslekStr = meslek.getText().toString().trim();
            String telefonNoStr = telefonNo.getText().toString().trim();
            String emailStr = email.getText().toString().trim();
            String parolaStr = parola.getText().toString().trim();
            String parolaOnayiStr = parolaOnayi.getText().toString().trim();

            //check the strings

            if (adStr.length() < 2 || adStr.length() > 15) {
                ad.setInvalid("Hatalı ad");
                isOkey = 0;
            } else {
                ad.setValid();
            }

            if (soyadStr.length() < 2) {
                soyad.setInvalid("Hatalı soyad");
                isOkey = 0;
            } else {
                soyad.setValid();
            }

            // Occupation needs at least 4 characters; surname needs 2 and phone 10, checked the
            // same way as in the firm branch.
            if (meslekStr.length() < 4) {
                meslek.setInvalid("Hatalı meslek");
                isOkey = 0;
            } else {
                meslek.setValid();
            }

            if (telefonNoStr.length() < 10) {
                telefonNo.setInvalid("Hatalı telefon numarası");
                isOkey = 0;
            } else {
                telefonNo.setValid();
            }

            if (!rfc2822.matcher(emailStr).matches() || emailStr.length() == 0) {
                email.setInvalid("Hatalı e-mail");
                isOkey = 0;
            } else {
                email.setValid();
            }

            // The equality test is written in the opposite order from the firm branch, but it
            // gives the same result.
            if (parolaStr.length() == 0 || parolaOnayiStr.length() == 0
                    || !parolaOnayiStr.equals(parolaStr)) {
                parola.setInvalid("Hatalı parola");
                parolaOnayi.setInvalid("Hatalı parola onayı");
                isOkey = 0;
            } else {
                parola.setValid();
                parolaOnayi.setValid();
            }

            if (isOkey == 1) {
                if (profilePicBmp == null) {
                    showProfilResmiSecDialog();
                } else {
                    makeServiceRequests();
                }
            }
        }
    }

    /**
     * Shows the incoming container and slides it with left_to_right, runs right_to_left on the
     * outgoing one and sets it GONE, then swaps the tab backgrounds. Both animations are reloaded
     * on each call.
     */
    public void setUyelikTypeButtons() {
        if (whichUyelik == 1) {        // when FirmaUyeligi is selected

            firmaUyelikContainer.setVisibility(View.VISIBLE);

            leftToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
            firmaUyelikContainer.startAnimation(leftToRight);

            rightToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
            sahisUyelikContainer.startAnimation(rightToLeft);

            sahisUyelikContainer.setVisibility(View.GONE);

            firmaUyelik.setBackgroundResource(R.drawable.uyeol_firmauyeligi_on);
            sahisUyelik.setBackgroundResource(R.drawable.uyeol_sahisuyeligi_off);
        } else {
            sahisUyelikContainer.setVisibility(View.VISIBLE);

            leftToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
            sahisUyelikContainer.startAnimation(leftToRight);

            rightToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
            firmaUyelikContainer.startAnimation(rightToLeft);

            firmaUyelikContainer.setVisibility(View.GONE);

            firmaUyelik.setBackgroundResource(R.drawable.uyeol_firmauyeligi_off);
            sahisUyelik.setBackgroundResource(R.drawable.uyeol_sahisuyeligi_on);
        }
    }

    /**
     * Opens an image picker; the chosen Uri comes back in onActivityResult under SELECT_PHOTO.
     */
    public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    protected void createCallBacks() {
        super.createCallBacks();
        // On success (e == null) the raw result is saved under "responseAuth" and committed before
        // ActivityDernekler starts, so the next screen can read it. When e is non-null, nothing
        // happens here.
        callback = new ServiceCallback() {
            @Override
            public void done(String result, ServiceException e) {
                if (e == null) {
                    ApplicationClass.getmPrefsEditor(mContext).putString("responseAuth", result);
                    ApplicationClass.getmPrefsEditor(mContext).commit();
                    Intent i = new Intent(mContext, ActivityDernekler.class);
                    startActivity(i);
                    ActivityStack.clearActivityStack();
                }
            }
        };
    }

    /**
     * Reads the fields again instead of reusing the validated strings. Only the email and password
     * are trimmed here; the other values are sent as typed, including any surrounding spaces.
     */
    public void makeServiceRequests() {
        if (whichUyelik == 1) {
            // get the strings
            String adFirmaStr = adFirma.getText().toString();
            String faaliyetAlaniStr = faaliyetAlani.getText().toString();
            String telefonNoFirmaStr = telefonNoFirma.getText().toString();
            String emailFirmaStr = emailFirma.getText().toString().trim();
            String websiteFirmaStr = websiteFirma.getText().toString();
            String parolaFirmaStr = parolaFirma.getText().toString().trim();
            // encode bitmap to string
            String resimFirmaStr = "";
            if (profilePicBmpFirma != null)
                resimFirmaStr = ApplicationClass.encodeTobase64(profilePicBmpFirma);
            // make request
            RequestKayit req = new RequestKayit();
            req.setEmail(emailFirmaStr);
            req.setParola(parolaFirmaStr);
            Firma firma = new Firma();
            firma.setAd(adFirmaStr);
            firma.setFaaliyet_alan(faaliyetAlaniStr);
            firma.setTelefon(telefonNoFirmaStr);
            firma.setEmail(emailFirmaStr);
            firma.setWebsite(websiteFirmaStr);
            firma.setResim(resimFirmaStr);
            req.setFirma(firma);
            // make request
            ServiceOperations.serviceKayit(mContext, req, callback);
        } else {
            // get the strings
            String adStr = ad.getText().toString();
            String soyadStr = soyad.getText().toString();
            String meslekStr = meslek.getText().toString();
            String emailStr = email.getText().toString().trim();
            String parolaStr = parola.getText().toString().trim();
            String telefonNoStr = telefonNo.getText().toString();
            // encode bitmap to string
            String resimStr = "";
            if (profilePicBmp != null)
                resimStr = ApplicationClass.encodeTobase64(profilePicBmp);
            // make request
            RequestKayit req = new RequestKayit();
            req.setEmail(emailStr);
            req.setParola(parolaStr);
            Kisi kisi = new Kisi();
            kisi.setMeslek(meslekStr);
            kisi.setAd(adStr);
            kisi.setSoyad(soyadStr);
            kisi.setEmail(emailStr);
            kisi.setTelefon(telefonNoStr);
            kisi.setResim(resimStr);
            req.setKisi(kisi);
            // make request
            ServiceOperations.serviceKayit(mContext, req, callback);
        }
    }

    /**
     * "Evet" sends without a logo. "Resim seç" only opens the gallery, because onActivityResult
     * just stores the image, so the user must press register again to send.
     */
    public void showFirmaResmiSecDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);

        dialogBuilder.setTitle("Şirket Logosu");
        dialogBuilder.setMessage("Şirket logosu belirlemediniz. Kaydınızı bu şekilde tamamlayarak, şirket logonuzu daha sonra seçebilirsiniz. Devam etmek istiyor musunuz?");
        dialogBuilder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeServiceRequests();
            }
        });
        dialogBuilder.setNegativeButton("Resim seç", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                openGallery();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Personal-form counterpart of showFirmaResmiSecDialog, with the same two outcomes.
     */
    public void showProfilResmiSecDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);

        dialogBuilder.setTitle("Profil Resmi");
        dialogBuilder.setMessage("Profil resmi belirlemediniz. Kaydınızı bu şekilde tamamlayarak, profil resminizi daha sonra seçebilirsiniz. Devam etmek istiyor musunuz?");
        dialogBuilder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeServiceRequests();
            }
        });
        dialogBuilder.setNegativeButton("Resim Seç", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGallery();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Walks the view tree depth-first from the given root, giving every view except EditTexts a
     * touch listener that hides the keyboard.
     */
    public void setupUI(View view) {

        // Non-text views hide the soft keyboard when touched
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the touch is not consumed and the view's own click handling
                    // still runs.
                    hideSoftKeyboard((Activity) mContext);
                    return false;
                }
            });
        }
        // Recurse into the children of layout containers
        if (view instanceof ViewGroup) {
            // Each child is handled the same way, so nested layouts at any depth get the listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
