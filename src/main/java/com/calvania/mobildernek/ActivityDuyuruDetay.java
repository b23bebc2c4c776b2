/*
 * Shows one announcement picked from a JSON list passed in the launching Intent, along with its
 * comments, and lets the user post comments, delete their own comments and toggle a sliding
 * comment panel. onCreate parses the Intent, builds the callbacks and then sends the "seen" and
 * comment-list requests. onResume binds views, fonts, listeners and field values. Each network
 * callback updates the shared yorumList and notifies the adapter. The send and delete callbacks
 * re-run yorumlarReq, so the list always reflects the server after a change. A shared-preferences
 * counter decides when a rating prompt appears.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.adapters.AdapterYorumlar;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.Duyuru;
import com.calvania.mobildernek.models.Yorum;
import com.calvania.mobildernek.models.requests.RequestDuyuruGoruldu;
import com.calvania.mobildernek.models.requests.RequestYorumGonder;
import com.calvania.mobildernek.models.requests.RequestYorumSil;
import com.calvania.mobildernek.models.requests.RequestYorumlarListele;
import com.calvania.mobildernek.models.responses.ResponseDuyurular;
import com.calvania.mobildernek.models.responses.ResponseMessage;
import com.calvania.mobildernek.models.responses.ResponseYorumlar;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.AppFunctions;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class ActivityDuyuruDetay extends BaseActivity{

	TextView tvAuthor, tvComment, tvDate, tvView, tvContent;
	ListView lvYorumlar;
	LinearLayout llComment;
	EditText etYorumunuz;
	RelativeLayout rlMainContainer;
	ImageView ivYorumGonder;
	NetworkImageView ivDuyuruResim;
	private Menu menu;
	/**
	 * Slide-in animations for llComment. Their listeners are attached in setAnimationListeners,
	 * and those listeners handle the panel's visibility changes.
	 */
	Animation TopToBottom, BottomToTop;
	
	Context mContext = this;
	ResponseDuyurular responseDuyurular;
	
	/**
	 * Built once per activity instance and refilled in place by callbackYorumlarListele. The
	 * adapter created on each resume is given this same list, so fetched comments carry over from
	 * one resume to the next.
	 */
	ArrayList<Yorum> yorumList = new ArrayList<Yorum>();
	AdapterYorumlar adapter;
	ResponseYorumlar responseYorumlar;
	
	int selectedDuyuruId;
	Duyuru selectedDuyuru;
	/**
	 * Panel state for setLayout: 0 means the comment panel is hidden or hiding, and 1 means it is
	 * shown or showing.
	 */
	int showYorumlar=0;
		
	ServiceCallback callbackDuyuruGoruldu, callbackYorumlarListele, callbackYorumGonder, callbackYorumSil;
	
	/**
	 * Views, fonts, listeners and displayed values are rebound on every resume rather than in
	 * onCreate. That is why createViews builds a new adapter each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		createViews();
		setFonts();
		setListeners();
		setInitialValues();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duyurudetay);
		ActivityStack.v_context.add(this);
		
		Intent i = getIntent();
		// The whole announcement list arrives as a JSON string and is parsed with the shared Gson
		// instance. The selected item is then found by id in the loop below.
		responseDuyurular = ApplicationClass.gson.fromJson(i.getStringExtra ("duyurularString"), ResponseDuyurular.class);
        selectedDuyuruId = i.getIntExtra("selectedDuyuruId", 0);
        
        // The linear scan has no break, so if two entries share the id, the last one wins. If the
        // id is not found, selectedDuyuru stays null.
        for(int j=0; j<responseDuyurular.getDuyurular().size(); j++){
        	if(responseDuyurular.getDuyurular().get(j).getDuyuru_id() == selectedDuyuruId){
        		selectedDuyuru = responseDuyurular.getDuyurular().get(j);
        	}
        }
                
        setActionBarTitle(selectedDuyuru.getBaslik());
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Callbacks must exist before the two requests below, because each request passes a
		// callback field to ServiceOperations.
		createCallBacks();
		
		duyuruGorulduReq();
		yorumlarReq();
		
		// Runs on each creation of this screen, so every opening of an announcement advances the
		// rating-prompt counter.
		showOylaDialog();
	}
	
	public void createViews(){
		super.createViews();
		
		tvAuthor = (TextView) findViewById(R.id.tvAuthor);
		tvComment = (TextView) findViewById(R.id.tvComment);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvView = (TextView) findViewById(R.id.tvView);
		tvContent = (TextView) findViewById(R.id.tvContent);
		lvYorumlar = (ListView) findViewById(R.id.lvYorumlar);
		llComment = (LinearLayout) findViewById(R.id.llComment);
		etYorumunuz = (EditText) findViewById(R.id.etYorumunuz);
		rlMainContainer = (RelativeLayout) findViewById(R.id.rlMainContainer);
		ivYorumGonder = (ImageView) findViewById(R.id.ivYorumGonder);
		ivDuyuruResim = (NetworkImageView) findViewById(R.id.ivDuyuruResim);
		
		// The row layout and yorumList are handed to a fresh adapter. Later refreshes only mutate
		// yorumList and call notifyDataSetChanged.
		adapter = new AdapterYorumlar(mContext, R.layout.row_yorum, yorumList);
		lvYorumlar.setAdapter(adapter);
		
		TopToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
		BottomToTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
		
		setAnimationListeners();
	}
	
	@Override
	protected void setFonts() {
		super.setFonts();
		
		tvAuthor.setTypeface(RobotoLight);
		tvComment.setTypeface(RobotoLight);
		tvDate.setTypeface(RobotoLight);
		tvView.setTypeface(RobotoLight);
		tvContent.setTypeface(RobotoLight);
		
		etYorumunuz.setTypeface(RobotoLight);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();

		ivYorumGonder.setOnClickListener(this);
		// Long press returns true in every case, which consumes the event even when the user is
		// not the comment's author and no dialog opens.
		lvYorumlar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				
				// Only the author of a comment may delete it
				if(yorumList.get(pos).getKullaniciId().equals(ApplicationClass.getResponseAuth(mContext).getKullaniciId())){
					showDuyuruActionDialog(yorumList.get(pos).getYorum_id());
				}
				
				return true;
			}
		});
	}
	
	@Override
	public void setInitialValues() {
		
		tvAuthor.setText(selectedDuyuru.getKullaniciIsim());
		// Loads the image from the URL through the app's Volley ImageLoader. Tapping it opens the
		// same URL in a zoom dialog.
		ivDuyuruResim.setImageUrl(selectedDuyuru.getKullaniciResim(), ApplicationClass.getMyVolley(mContext).getImageLoader());
		ivDuyuruResim.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(mContext, selectedDuyuru.getKullaniciResim());
				photoZoomDialog.show();
			}
		});
		
		tvComment.setText(selectedDuyuru.getYorum());
		tvDate.setText(AppFunctions.dateToHumanReadable(selectedDuyuru.getTarih()));
		tvView.setText(selectedDuyuru.getGorulme());
		tvContent.setText(selectedDuyuru.getIcerik());
	}
	
	@Override
	protected void createCallBacks() {
		super.createCallBacks();
		
		// The result of marking the announcement as seen is ignored, whether it succeeds or fails.
		callbackDuyuruGoruldu = new ServiceCallback(){
			@Override
			public void done(String result, ServiceException e) {
			}
		};
		
		callbackYorumlarListele = new ServiceCallback(){
			@Override
			public void done(String result, ServiceException e) {
				if (e == null) {
					// The parsed response is kept in a field, but only its comment list is used
					// here.
					responseYorumlar = ApplicationClass.gson.fromJson(result, ResponseYorumlar.class);

					// Clears and refills the list the adapter holds, instead of replacing the
					// reference, so the adapter sees the new rows after notifyDataSetChanged.
					yorumList.clear();
					for(int i=0; i<responseYorumlar.getYorumlar().size(); i++){
						yorumList.add(responseYorumlar.getYorumlar().get(i));
					}
					
					adapter.notifyDataSetChanged();
				} else {
					if (e != null) {
						// A local alert is shown only when the exception's isShowServiceMessage is
						// false. When it is true, this callback shows nothing.
						if (!e.isShowServiceMessage()) {
							Crouton.showText((Activity) ctx, "Yorumlar getirilemedi, lütfen tekrar deneyiniz.",
									Style.ALERT);
						}
					}
				}
			}
		};
		
		callbackYorumGonder= new ServiceCallback(){
			@Override
			public void done(String result, ServiceException e) {
				if (e == null) {
					// On success, the server's message is shown, the comment list is reloaded and
					// the input is cleared. The input keeps its text on failure, so the user can
					// retry.
					ResponseMessage responseYorumGonder = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
					Crouton.showText((Activity) ctx, responseYorumGonder.getMessage(), Style.INFO);
					
					yorumlarReq();
					etYorumunuz.setText("");
				} else {
					if (e != null) {
						if (!e.isShowServiceMessage()) {
							Crouton.showText((Activity) ctx, "Yorumunuz gönderilemedi, lütfen tekrar deneyiniz.",
									Style.ALERT);
						}
					}
				}
			}
		};
		
		callbackYorumSil= new ServiceCallback(){
			@Override
			public void done(String result, ServiceException e) {
				if (e == null) {
					// After a successful delete, the list is fetched again rather than the row
					// being removed locally, so the displayed comments match the server.
					ResponseMessage responseYorumSil = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
					Crouton.showText((Activity) ctx, responseYorumSil.getMessage(), Style.INFO);
					
					yorumlarReq();
				} else {
					if (e != null) {
						if (!e.isShowServiceMessage()) {
							Crouton.showText((Activity) ctx, "Yorumunuz silinemedi, lütfen tekrar deneyiniz.",
									Style.ALERT);
						}
					}
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
			case R.id.ivYorumGonder:{
				yorumGonderReq();
			}break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu is stored because setLayout changes the icon of its first item.
		getMenuInflater().inflate(R.menu.activity_duyurudetay, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes this screen, and the comments action toggles the panel. Any other item goes
		// to the base class, whose return value is passed through.
		boolean returns=true;
		switch (item.getItemId()) {
			case android.R.id.home:{
				finish();
			}break;
			case R.id.actionYorumlar:{
				setLayout();
			}break;
			default:{
				returns=super.onOptionsItemSelected(item);
			}
		}
		return returns;
	}
	
	public void setLayout(){
		// Toggles between the two states. BottomToTop makes llComment visible when it starts, and
		// TopToBottom hides it when it ends, so the panel stays visible while it slides out. The
		// first menu item's icon swaps to show the current state.
		if(showYorumlar==0){
			showYorumlar=1;
			llComment.startAnimation(BottomToTop);
			
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_comments2));
		}else{
			showYorumlar=0;
			llComment.startAnimation(TopToBottom);
			
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_comments));
		}
		rlMainContainer.invalidate();
	}
	
	public void duyuruGorulduReq(){
		RequestDuyuruGoruldu req = new RequestDuyuruGoruldu();
		req.setDuyuru_id(selectedDuyuru.getDuyuru_id());
		
		ServiceOperations.serviceDuyuruGoruldu(mContext, req, callbackDuyuruGoruldu);
	}
	
	public void yorumlarReq(){
		RequestYorumlarListele req =new RequestYorumlarListele();
		req.setDuyuru_id(selectedDuyuru.getDuyuru_id());
		
		ServiceOperations.serviceYorumlarListele(mContext, req, callbackYorumlarListele);
	}
	
	public void yorumGonderReq(){
		// Trimmed text is used, so input made only of spaces counts as empty and triggers the
		// alert instead of a request.
		String yorum=etYorumunuz.getText().toString().trim();
		
		if(!TextUtils.isEmpty(yorum)){
			RequestYorumGonder req = new RequestYorumGonder();
			req.setDuyuru_id(selectedDuyuru.getDuyuru_id());
			req.setIcerik(yorum);
			
			ServiceOperations.serviceYorumGonder(mContext, req, callbackYorumGonder);
		}else{
			Crouton.showText((Activity) ctx, "Lütfen yorumunuzu giriniz.", Style.ALERT);
		}
	}
	
	/**
	 * Called only from the confirmation dialog's positive button, and only for comments whose user
	 * id matched the logged-in user.
	 */
	public void yorumSilReq(int yorum_id){
		RequestYorumSil req =new RequestYorumSil();
		req.setYorum_id(yorum_id);
		
		ServiceOperations.serviceYorumSil(mContext, req, callbackYorumSil);
	}
	
	public void setAnimationListeners(){
		TopToBottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding happens at the end so the slide-down animation can be seen before the
				// panel leaves the layout.
				llComment.setVisibility(View.GONE);
			}
		});
		
		BottomToTop.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The panel must be visible before it slides in, so visibility is set when the
				// animation starts.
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
	
	/**
	 * Shows a yes/cancel confirmation. The comment id is captured as final so the button listener
	 * can pass it to yorumSilReq. Cancel only dismisses the dialog.
	 */
	public void showDuyuruActionDialog(final int yorum_id){
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.setTitle("Yorum Sil");
		dialogBuilder.setMessage("Bu işlemle yorumunuz silinecektir, emin misiniz?");
		
		dialogBuilder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yorumSilReq(yorum_id);
			}
		});
		
		dialogBuilder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
	
	// Asks for a rating periodically until the user has rated or sent feedback
	public void showOylaDialog(){
		int valueOfOylaDialogCount = ApplicationClass.getmSharedPrefs(mContext).getInt("oylaDialog", 0);
		boolean isInteract = ApplicationClass.getmSharedPrefs(mContext).getBoolean("isInteract", false);
		
		// The counter is incremented and committed before the check, so a stored value of 0
		// becomes 1 on the first opening. With the %7 == 2 test, the prompt appears on the 2nd,
		// 9th, 16th and every later seventh opening, until isInteract is set.
		valueOfOylaDialogCount++;
		ApplicationClass.getmPrefsEditor(mContext).putInt("oylaDialog", valueOfOylaDialogCount);
		ApplicationClass.getmPrefsEditor(mContext).commit();
				
		if(valueOfOylaDialogCount%7 == 2 && !isInteract){
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
			dialogBuilder.setTitle("Görüşleriniz");
			dialogBuilder.setMessage("Uygulamamızın sunduğu deneyimden memnun kaldıysanız Google Play üzerinden oylayabilir veya memnun kalmadığınız noktaları e-mail ile bize bildirebilirsiniz. Görüşleriniz bizim için değerlidir.");
			
			dialogBuilder.setPositiveButton("Oyla", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The flag is committed before the store is launched, so the prompt stops for
					// good even if neither store intent can be opened.
					ApplicationClass.getmPrefsEditor(mContext).putBoolean("isInteract", true);
					ApplicationClass.getmPrefsEditor(mContext).commit();
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse("market://details?id=com.calvania.mobildernek"));
		            // First tries the store app's URI. If no activity handles it, it falls back to
		            // the web page URI, and if that also fails it shows a toast.
		            if(!MyStartActivity(intent)){
		                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.calvania.mobildernek"));
		                if(!MyStartActivity(intent)){
		                    Toast.makeText(ctx, "Cihazınızda Google Play uygulaması yüklü değildir. Oylayabilmek için lütfen yükleyiniz.", Toast.LENGTH_SHORT).show();
		                }
		            }
				}
			});
			
			dialogBuilder.setNeutralButton("E-mail", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sends an email intent through a chooser. isInteract is set afterward, so
					// picking this option also stops future prompts.
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@developer.example"});
					email.putExtra(Intent.EXTRA_SUBJECT, "Mobil Dernek Geri Bildirim");
					email.setType("message/rfc822");
					startActivity(Intent.createChooser(email, "E-posta Gönder"));
					
					ApplicationClass.getmPrefsEditor(mContext).putBoolean("isInteract", true);
					ApplicationClass.getmPrefsEditor(mContext).commit();
				}
			});
			
			// Cancel leaves isInteract false, so the prompt appears again seven openings later.
			dialogBuilder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		}
	}
	
    /**
     * Turns a failed launch into a false return instead of an exception, which lets the rating
     * button try the next URI in order.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }
}
