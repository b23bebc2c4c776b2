/*
 * Shows one Etkinlik chosen from a JSON list passed in the launching Intent, with its text, dates
 * and image, its two participant lists, the user's own katilim state and a Yorum list the user can
 * add to or delete from. onCreate parses the Intent, picks the matching Etkinlik, derives the
 * participant lists and the flag, builds the callbacks and fires the Yorum list and "goruldu"
 * requests. onResume then rebuilds every view and listener and redraws from those fields. User
 * actions go through onClick, the options menu and a long-press dialog. Each one sends a request
 * through ServiceOperations, and the callbacks built in createCallBacks handle the replies.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.adapters.AdapterYorumlar;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.BaseKullanici;
import com.calvania.mobildernek.models.Etkinlik;
import com.calvania.mobildernek.models.Yorum;
import com.calvania.mobildernek.models.requests.RequestEtkinlikGoruldu;
import com.calvania.mobildernek.models.requests.RequestEtkinlikKatilim;
import com.calvania.mobildernek.models.requests.RequestEtkinlikYorumlar;
import com.calvania.mobildernek.models.requests.RequestYorumGonderEtkinlik;
import com.calvania.mobildernek.models.requests.RequestYorumSilEtkinlik;
import com.calvania.mobildernek.models.responses.ResponseEtkinlikler;
import com.calvania.mobildernek.models.responses.ResponseMessage;
import com.calvania.mobildernek.models.responses.ResponseYorumlar;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.AppFunctions;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

/**
 * Extends BaseActivity, which supplies ctx, actionBar, the typefaces and the createViews,
 * setFonts, setListeners and createCallBacks hooks called here. It is also the click listener for
 * the buttons wired in setListeners.
 */
public class ActivityEtkinlikDetay extends BaseActivity {

    TextView tvComment;
    TextView tvBaslangic;
    TextView tvBitis;
    TextView tvContent;
    ListView lvYorumlar;
    LinearLayout llComment;
    EditText etYorumunuz;

    ImageView ivYorumGonder;
    NetworkImageView ivEtkinlikResim;

    AdapterYorumlar adapter;

    RelativeLayout rlMainContainer;

    TextView etkinlikKatil;
    TextView etkinlikBelki;
    TextView etkinlikKatilma;
    TextView katilimDurumu;
    TextView kesinKatilimciSayisiText;
    TextView kesinKatilimcilarText;
    TextView belkiKatilimciSayisiText;
    TextView belkiKatilimcilarText;

    ResponseYorumlar responseYorumlar;

    /**
     * Both are loaded in createViews. setAnimationListeners makes TopToBottom hide llComment when
     * it ends and BottomToTop show it when it starts.
     */
    Animation TopToBottom;
    Animation BottomToTop;
    Etkinlik selectedEtkinlik;
    String selectedEtkinlikId;
    ResponseEtkinlikler responseEtkinlikler;
    private Menu menu;

    /**
     * Field initializers run at construction, so this always refers to the activity itself.
     */
    Context mContext = this;

    /**
     * The same list object is handed to every adapter built in createViews.
     * callbackYorumlarListele refills it in place, so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    ArrayList<Yorum> yorumList = new ArrayList<>();
    /**
     * 0 means llComment is hidden and 1 means it is shown. Only setLayout flips it.
     */
    int showYorumlar = 0;
    /**
     * Holds 1, 0 or -1 for the user's own answer. katilimReq sends it as the durum string and
     * katilimDurumuAyarlamalari turns it into a label and colour.
     */
    int katilimDurumuFlag = -1;

    /**
     * Filled from the Etkinlik's kesin and belki lists in setKatilimcilarListsAndKatilimDurumu.
     * writeKatilimListDatas only reads them.
     */
    ArrayList<BaseKullanici> kesinKatilacaklarList = new ArrayList<BaseKullanici>();
    ArrayList<BaseKullanici> belkiKatilacaklarList = new ArrayList<BaseKullanici>();

    /**
     * These must be assigned by createCallBacks before any request method runs, because each
     * request passes its field to ServiceOperations as the callback.
     */
    ServiceCallback callbackYorumlarListele;
    ServiceCallback callbackYorumGonder;
    ServiceCallback callbackYorumSil;
    ServiceCallback callbackEtkinlikKatilim;
    ServiceCallback callbackEtkinlikGoruldu;

    /**
     * Views, listeners and texts are rebuilt on every resume. The order matters: createViews must
     * fill the fields before setFonts and setListeners use them. The lists and the flag that
     * writeKatilimListDatas and katilimDurumuAyarlamalari read are filled once, in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        createViews();
        setFonts();
        setListeners();
        setInitialValues();
        writeKatilimListDatas();
        katilimDurumuAyarlamalari();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etkinlikdetay);

        // Registers this instance in the shared ActivityStack list.
        ActivityStack.v_context.add(ActivityEtkinlikDetay.this);

        Intent i = getIntent();
        // The Intent carries the whole event list as JSON, not just the chosen event, so it is
        // parsed back into ResponseEtkinlikler here.
        responseEtkinlikler = ApplicationClass.gson.fromJson(i.getStringExtra("etkinliklerString"), ResponseEtkinlikler.class);
        selectedEtkinlikId = i.getStringExtra("selectedEtkinlikId");

        // Linear search by id with no break, so if several entries share the id, the last match is
        // kept.
        for (int j = 0; j < responseEtkinlikler.getEtkinlikler().size(); j++) {
            if (responseEtkinlikler.getEtkinlikler().get(j).getEtkinlik_id().equals(selectedEtkinlikId)) {
                selectedEtkinlik = responseEtkinlikler.getEtkinlikler().get(j);
            }
        }

        // Everything after this point reads selectedEtkinlik, so the loop above must have found
        // the id.
        setActionBarTitle(selectedEtkinlik.getBaslik());
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Runs once, before the first onResume. This is why the flag that onResume draws reflects
        // the event data on first display.
        setKatilimcilarListsAndKatilimDurumu();

        // Must come before yorumlarReq and etkinlikGorulduReq so that their callback fields are
        // set.
        createCallBacks();
        yorumlarReq();
        etkinlikGorulduReq();
    }

    @Override
    public void createViews() {
        super.createViews();
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvBaslangic = (TextView) findViewById(R.id.tvBaslangic);
        tvBitis = (TextView) findViewById(R.id.tvBitis);
        tvContent = (TextView) findViewById(R.id.tvContent);

        lvYorumlar = (ListView) findViewById(R.id.lvYorumlar);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        etYorumunuz = (EditText) findViewById(R.id.etYorumunuz);

        rlMainContainer = (RelativeLayout) findViewById(R.id.rlMainContainer);
        ivYorumGonder = (ImageView) findViewById(R.id.ivYorumGonder);

        ivEtkinlikResim = (NetworkImageView) findViewById(R.id.ivEtkinlikResim);

        katilimDurumu = (TextView) findViewById(R.id.katilimDurumu);
        etkinlikKatil = (TextView) findViewById(R.id.etkinlik_katil);
        etkinlikBelki = (TextView) findViewById(R.id.etkinlik_belki);
        etkinlikKatilma = (TextView) findViewById(R.id.etkinlik_katilma);

        kesinKatilimciSayisiText = (TextView) findViewById(R.id.kesinKatilimciSayisi);
        kesinKatilimcilarText = (TextView) findViewById(R.id.kesinKatilimcilar);
        belkiKatilimciSayisiText = (TextView) findViewById(R.id.belkiKatilimciSayisi);
        belkiKatilimcilarText = (TextView) findViewById(R.id.belkiKatilimcilar);

        // A new adapter is made on every resume, but it wraps the same yorumList, so rows already
        // loaded stay visible.
        adapter = new AdapterYorumlar(mContext, R.layout.row_yorum, yorumList);
        lvYorumlar.setAdapter(adapter);

        TopToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        BottomToTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);

        // The listeners are attached after both animations are loaded, because the fresh objects
        // from loadAnimation carry no listener.
        setAnimationListeners();
    }

    @Override
    protected void setFonts() {
        super.setFonts();
        tvComment.setTypeface(RobotoLight);
        tvContent.setTypeface(RobotoLight);
        etYorumunuz.setTypeface(RobotoLight);
        tvBaslangic.setTypeface(RobotoLight);
        tvBitis.setTypeface(RobotoLight);

        etkinlikKatil.setTypeface(RobotoLight);
        etkinlikBelki.setTypeface(RobotoLight);
        etkinlikKatilma.setTypeface(RobotoLight);
        kesinKatilimciSayisiText.setTypeface(PTSans);
        kesinKatilimcilarText.setTypeface(RobotoLight);
        belkiKatilimciSayisiText.setTypeface(PTSans);
        belkiKatilimcilarText.setTypeface(RobotoLight);
        katilimDurumu.setTypeface(PTSans);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ivYorumGonder.setOnClickListener(this);
        etkinlikKatil.setOnClickListener(this);
        etkinlikBelki.setOnClickListener(this);
        etkinlikKatilma.setOnClickListener(this);
        // A long press opens the delete dialog only for the user's own rows. The position indexes
        // yorumList directly, which matches the adapter because both share that list.
        lvYorumlar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Compares the row's kullaniciId with the signed-in user's id. For rows by other
                // users the press is swallowed with no dialog.
                if(yorumList.get(pos).getKullaniciId().equals(ApplicationClass.getResponseAuth(mContext).getKullaniciId())) {
                    showEtkinlikActionDialog(yorumList.get(pos).getYorum_id());
                }

                // Returning true marks the long press as handled even when no dialog opened.
                return true;
            }
        });
    }

    @Override
    public void setInitialValues() {
        // Redrawn from selectedEtkinlik on every resume. Dates go through
        // AppFunctions.dateToHumanReadable before display.
        tvContent.setText(selectedEtkinlik.getIcerik());
        tvBaslangic.setText(AppFunctions.dateToHumanReadable(selectedEtkinlik.getBaslangic()));
        tvBitis.setText(AppFunctions.dateToHumanReadable(selectedEtkinlik.getBitis()));
        tvComment.setText(selectedEtkinlik.getYorum());

        // Volley's NetworkImageView loads the URL through the shared ImageLoader. A tap opens the
        // same URL in a zoom dialog.
        ivEtkinlikResim.setImageUrl(selectedEtkinlik.getResim(), ApplicationClass.getMyVolley(mContext).getImageLoader());
        ivEtkinlikResim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(mContext, selectedEtkinlik.getResim());
                photoZoomDialog.show();
            }
        });
    }

    @Override
    protected void createCallBacks() {
        super.createCallBacks();
        // The "goruldu" and katilim replies are ignored. The katilim change is already on screen
        // because onClick updates the label before the request returns.
        callbackEtkinlikGoruldu = new ServiceCallback() {

            @Override
            public void done(String result, ServiceException e) {
                //do nothing...
            }
        };

        callbackEtkinlikKatilim = new ServiceCallback() {

            @Override
            public void done(String result, ServiceException e) {
                //do nothing...
            }
        };

        callbackYorumlarListele = new ServiceCallback() {
            @Override
            public void done(String result, ServiceException e) {

                // A null exception means success. On failure, the local alert is shown only when
                // the exception does not flag isShowServiceMessage; otherwise this callback shows
                // nothing.
                if (e == null) {
                    responseYorumlar = ApplicationClass.gson.fromJson(result, ResponseYorumlar.class);
                    // The list is cleared and refilled rather than replaced, so the adapter keeps
                    // pointing at the same object.
                    yorumList.clear();

                    for (int i = 0; i < responseYorumlar.getYorumlar().size(); i++) {
                        yorumList.add(responseYorumlar.getYorumlar().get(i));
                    }

                    adapter.notifyDataSetChanged();

                } else if (e != null && !e.isShowServiceMessage()) {
                    Crouton.showText((Activity) ctx, "Yorumlar getirilemedi, lütfen tekrar deneyiniz.", Style.ALERT);
                }
            }
        };

        callbackYorumGonder = new ServiceCallback() {

            @Override
            public void done(String result, ServiceException e) {
                if (e == null) {
                    ResponseMessage responseYorumGonder = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
                    Crouton.showText((Activity) ctx, responseYorumGonder.getMessage(), Style.INFO);

                    // After a successful send, the list is reloaded from the server and the input
                    // is cleared. On failure the typed text stays in place.
                    yorumlarReq();
                    etYorumunuz.setText("");

                } else if (e != null && !e.isShowServiceMessage()) {
                    Crouton.showText((Activity) ctx, "Yorumunuz gönderilemedi, lütfen tekrar deneyiniz.", Style.ALERT);
                }
            }
        };

        callbackYorumSil = new ServiceCallback() {

            @Override
            public void done(String result, ServiceException e) {
                if (e == null) {
                    ResponseMessage responseYorumSil = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
                    Crouton.showText((Activity) ctx, responseYorumSil.getMessage(), Style.INFO);
                    // Reloading after a delete is what removes the row from the screen; the list
                    // is not edited locally.
                    yorumlarReq();

                } else if (e != null && !e.isShowServiceMessage()) {
                    Crouton.showText((Activity) ctx, "Yorumunuz silinemedi, lütfen tekrar deneyiniz.", Style.ALERT);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ivYorumGonder:
                yorumGonderReq();
                break;

            case R.id.etkinlik_katil:
                // The guard skips the request when the tapped option is already the current state.
                // For example, with the flag at 1, tapping etkinlik_katil does nothing.
                if(katilimDurumuFlag != 1) {
                    katilimDurumuFlag = 1; //katiliyorum = 1
                    // The flag is set before katilimReq because katilimReq reads it. The label
                    // updates at once without waiting for the reply.
                    katilimReq();
                    katilimDurumuAyarlamalari();
                }
                break;

            case R.id.etkinlik_belki:
                if(katilimDurumuFlag != 0) {
                    katilimDurumuFlag = 0;
                    katilimReq();
                    katilimDurumuAyarlamalari();
                }
                break;

            case R.id.etkinlik_katilma:
                if(katilimDurumuFlag != -1) {
                    katilimDurumuFlag = -1;
                    katilimReq();
                    katilimDurumuAyarlamalari();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a field so that setLayout can change the icon of its first item.
        getMenuInflater().inflate(R.menu.activity_duyurudetay, menu);
        this.menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and actionYorumlar toggles the comment panel. Both return true;
        // other ids defer to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.actionYorumlar:
                setLayout();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void setLayout() {
        // When showYorumlar is 0, the panel slides in and the flag becomes 1. When it is 1, the
        // panel slides out and the flag becomes 0.
        if (showYorumlar == 0) {
            showYorumlar = 1;
            llComment.startAnimation(BottomToTop);
            // getItem(0) relies on the first item in activity_duyurudetay being the actionYorumlar
            // toggle. That menu is always inflated by the time this runs, because only a menu
            // selection calls setLayout.
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_comments2));
        } else {
            showYorumlar = 0;
            llComment.startAnimation(TopToBottom);
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_comments));
        }

        rlMainContainer.invalidate();
    }

    public void yorumlarReq() {
        RequestEtkinlikYorumlar req = new RequestEtkinlikYorumlar();
        req.setEtkinlik_id(selectedEtkinlik.getEtkinlik_id());
        ServiceOperations.serviceEtkinlikYorumlarListele(mContext, req, callbackYorumlarListele);
    }

    public void katilimReq() {
        RequestEtkinlikKatilim req = new RequestEtkinlikKatilim();
        // The durum is sent as the flag's decimal text: "1", "0" or "-1".
        req.setDurum(Integer.toString(katilimDurumuFlag));
        req.setEtkinlik_id(selectedEtkinlik.getEtkinlik_id());
        ServiceOperations.serviceEtkinlikKatilim(mContext, req, callbackEtkinlikKatilim);
    }

    public void yorumGonderReq() {
        // Trimming before the empty check means input of only spaces counts as empty and shows the
        // warning instead of being sent.
        String yorum = etYorumunuz.getText().toString().trim();

        if (!TextUtils.isEmpty(yorum)) {
            RequestYorumGonderEtkinlik req = new RequestYorumGonderEtkinlik();
            req.setEtkinlik_id(selectedEtkinlik.getEtkinlik_id());
            req.setIcerik(yorum);

            ServiceOperations.serviceYorumGonderEtkinlik(mContext, req, callbackYorumGonder);
        } else {
            Crouton.showText((Activity) ctx, "Lütfen yorumunuzu giriniz.", Style.ALERT);
        }
    }

    public void yorumSilReq(int yorum_id) {
        RequestYorumSilEtkinlik req = new RequestYorumSilEtkinlik();
        // The yorum_id comes from the long-pressed row through showEtkinlikActionDialog.
        req.setYorum_id(yorum_id);

        ServiceOperations.serviceYorumSilEtkinlik(mContext, req, callbackYorumSil);
    }

    public void setAnimationListeners() {

        // The panel stays visible while it slides out and is set to GONE only at the end, so it
        // stops taking layout space afterwards.
        TopToBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llComment.setVisibility(View.GONE);
            }
        });

        BottomToTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made VISIBLE when the slide starts, because a GONE view would not
                // show the animation.
                llComment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public void showEtkinlikActionDialog(final int yorum_id){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle("Yorum Sil");
        dialogBuilder.setMessage("Bu işlemle yorumunuz silinecektir, emin misiniz?");
        // Only the positive button sends the delete. The negative button's empty handler just lets
        // the dialog close.
        dialogBuilder.setPositiveButton("Evet", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yorumSilReq(yorum_id);
            }
        });

        dialogBuilder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialogBuilder.create().show();
    }

    /**
     * Rebuilds both lists and derives katilimDurumuFlag from the event passed in the intent. The
     * flag is never reset to -1 here, so a user in neither list keeps the current value. A user in
     * both lists ends up at 0, because the belki loop runs second. It runs once, when the screen
     * is created; after that the user's own answer stands.
     */
    public void setKatilimcilarListsAndKatilimDurumu(){
        kesinKatilacaklarList.clear();
        belkiKatilacaklarList.clear();

        // Logs the signed-in user's id under the "Mobil Dernek" tag.
        Log.d("Mobil Dernek", ApplicationClass.getResponseAuth(mContext).getKullaniciId());

        for(int i = 0; i<selectedEtkinlik.getKesin().size(); i++){
            if(selectedEtkinlik.getKesin().get(i).getKullaniciId().equals(ApplicationClass.getResponseAuth(mContext).getKullaniciId())){
                katilimDurumuFlag = 1;
            }
            kesinKatilacaklarList.add(selectedEtkinlik.getKesin().get(i));
        }

        for(int i = 0; i<selectedEtkinlik.getBelki().size(); i++){
            if(selectedEtkinlik.getBelki().get(i).getKullaniciId().equals(ApplicationClass.getResponseAuth(mContext).getKullaniciId())){
                katilimDurumuFlag = 0;
            }
            belkiKatilacaklarList.add(selectedEtkinlik.getBelki().get(i));
        }
    }

    /**
     * Redraws both participant blocks from the lists on each resume. Counts go to the Sayisi views
     * and the joined names go to the name views.
     */
    public void writeKatilimListDatas(){
        kesinKatilimcilarText.setText("");
        belkiKatilimcilarText.setText("");

        // Both name views are reset to VISIBLE first, because an earlier call may have set one to
        // GONE when its list was empty.
        belkiKatilimcilarText.setVisibility(View.VISIBLE);
        kesinKatilimcilarText.setVisibility(View.VISIBLE);

        if(kesinKatilacaklarList.size()!=0){
            kesinKatilimciSayisiText.setText(kesinKatilacaklarList.size() + " üye katılacağını belirtti.");
        }else{
            kesinKatilimciSayisiText.setText("Hiç bir üye kesin olarak katılacağını belirtmedi.");
            kesinKatilimcilarText.setVisibility(View.GONE);
        }

        if(belkiKatilacaklarList.size()!=0){
            belkiKatilimciSayisiText.setText(belkiKatilacaklarList.size() + " üye belki katılacağını belirtti.");
        }else{
            belkiKatilimciSayisiText.setText("Hiç bir üye belki katılacağını belirtmedi.");
            belkiKatilimcilarText.setVisibility(View.GONE);
        }

        // Each name is appended with a trailing ", ". The view's current text is the running
        // result.
        for(int i =0; i<kesinKatilacaklarList.size(); i++){
            kesinKatilimcilarText.setText(kesinKatilimcilarText.getText()+ kesinKatilacaklarList.get(i).getKullaniciIsim() + ", ");
        }

        for(int i =0; i<belkiKatilacaklarList.size(); i++){
            belkiKatilimcilarText.setText(belkiKatilimcilarText.getText() + belkiKatilacaklarList.get(i).getKullaniciIsim()+ ", ");
        }

        // Cuts the final two characters, the trailing ", ". For example, names A and B build "A,
        // B, ", which becomes "A, B". An empty text is left as is.
        if(belkiKatilimcilarText.getText().toString().length()!=0) belkiKatilimcilarText.setText(belkiKatilimcilarText.getText().toString().substring(0, belkiKatilimcilarText.getText().toString().length() -2));
        if(kesinKatilimcilarText.getText().toString().length()!=0) kesinKatilimcilarText.setText(kesinKatilimcilarText.getText().toString().substring(0, kesinKatilimcilarText.getText().toString().length() -2));
    }

    public void katilimDurumuAyarlamalari(){
        // Any value other than 1 or 0 falls to the last branch, which is the one for -1.
        if(katilimDurumuFlag == 1){
            katilimDurumu.setText("KATILIYORSUNUZ");
            katilimDurumu.setTextColor(getResources().getColor(R.color.etkinlik_katil_koyu));
        } else if (katilimDurumuFlag == 0){
            katilimDurumu.setText("BELKİ KATILACAKSINIZ");
            katilimDurumu.setTextColor(getResources().getColor(R.color.etkinlik_belki));
        } else {
            katilimDurumu.setText("KATILMIYORSUNUZ");
            katilimDurumu.setTextColor(getResources().getColor(R.color.etkinlik_katilma));
        }
    }

    public void etkinlikGorulduReq(){
        RequestEtkinlikGoruldu req = new RequestEtkinlikGoruldu();
        // Uses the id string from the Intent rather than selectedEtkinlik's id. The two are equal,
        // since the id matched in onCreate.
        req.setEtkinlik_id(selectedEtkinlikId);
        ServiceOperations.serviceEtkinlikGoruldu(mContext, req, callbackEtkinlikGoruldu);
    }
}
