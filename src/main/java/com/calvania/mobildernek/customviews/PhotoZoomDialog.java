/*
 * Shows one image, loaded by URL, in a full-screen dialog with a transparent background and pinch
 * zoom, plus a top bar whose arrow or text closes the dialog. Only the URL constructor runs init,
 * which inflates the layout, wires the views, starts the image request and prepares the fade
 * animations. Tapping the loaded image fades the top bar out or in, and showTitleFlag holds which
 * way the next tap goes.
 */
package com.calvania.mobildernek.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoZoomDialog extends Dialog{

	// Animation
	Animation animFadeOut;
	Animation animFadeIn;
	
	/**
	 * Same object as this; the click listeners call dismiss through it.
	 */
	PhotoZoomDialog instance = this;
	//Views
	LinearLayout lltopView;
	ImageView ivKapatArrow;
	TextView tvKapatText;
	ImageView image;
	//Variables
	String imageUrl = "";
	Bitmap imageBitmap = null; 
	/**
	 * True while the top bar is shown or fading in; each tap on the image flips it.
	 */
	boolean showTitleFlag = true;
	
	
	/**
	 * The first three constructors do not call init, so the view fields stay null until init(url)
	 * is called.
	 */
	public PhotoZoomDialog(Context context) {
		super(context);
		
	}
	public PhotoZoomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	public PhotoZoomDialog(Context context, int theme) {
		super(context, theme);
		
	}
	public PhotoZoomDialog(Context context,String imageUrl) {
		super(context);
		init(imageUrl);
	}

	/**
	 * requestWindowFeature must come before setContentView or Android throws, so this runs once,
	 * before the dialog is shown.
	 */
	public void init(String imageUrl){
		this.imageUrl = imageUrl;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_photozoom);
		setCanceledOnTouchOutside(true);
		// Runs after setContentView so the window already holds the content when it is resized.
		makeDialogFullScreen();
		
		lltopView = (LinearLayout)findViewById(R.id.lltopView);
		ivKapatArrow = (ImageView)findViewById(R.id.ivKapatArrow);
		tvKapatText = (TextView)findViewById(R.id.tvKapatText);
		image = (ImageView)findViewById(R.id.fullimage);
		ivKapatArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				instance.dismiss();
			}
		});
		tvKapatText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				instance.dismiss();
			}
		});
		
		// Volley's ImageLoader can call onResponse first with isImmediate true and a null bitmap
		// when the image is not cached, then again once it loads. Errors are ignored, so the image
		// view stays empty.
		ApplicationClass.getMyVolley(getContext()).getImageLoader().get(PhotoZoomDialog.this.imageUrl, new ImageLoader.ImageListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Skips the empty first callback; zoom and tap handling are set up only once a
				// bitmap exists.
				if(response.getBitmap()!=null){
					imageBitmap = response.getBitmap();
					image.setImageBitmap(imageBitmap);
					PhotoViewAttacher mAttacher = new PhotoViewAttacher(image);
					mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
						
						@Override
						public void onViewTap(View view, float x, float y) {
							
							// First tap fades out and sets false, second fades in and sets true,
							// and so on.
							if(showTitleFlag){
								lltopView.startAnimation(animFadeOut);
								showTitleFlag = false;
							}
							else{
								lltopView.startAnimation(animFadeIn);
								showTitleFlag = true;
							}
						}
					});
				} 
			}
		});
		
		// Read only inside the tap listener, so creating them after the request still comes before
		// any use.
		animFadeOut=AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
		animFadeIn=AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
		
		animFadeOut.setDuration(200);
		animFadeIn.setDuration(200);
		
		animFadeIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only when an animation ends: fade-in restores VISIBLE here,
				// fade-out sets GONE below.
				lltopView.setVisibility(View.VISIBLE);
			}
		});
		animFadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE also drops the bar from layout, so the image can use its space.
				lltopView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Copies the window's current attributes, stretches width and height to MATCH_PARENT and
	 * clears the background, so only the inflated layout draws. It needs the window, so it is
	 * called from init.
	 */
	public void makeDialogFullScreen(){
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    Window window = getWindow();
	    lp.copyFrom(window.getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.gravity=Gravity.CENTER_VERTICAL;
	    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    window.setAttributes(lp);
	}
	
}
