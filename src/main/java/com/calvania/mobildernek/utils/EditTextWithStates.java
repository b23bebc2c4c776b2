package com.calvania.mobildernek.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Scroller;

import com.calvania.mobildernek.R;

/**
 * EditText with default, valid and invalid looks. Only INVALID is tracked in state, and the valid
 * look is purely visual.
 */
public class EditTextWithStates extends EditText {
	
	/**
	 * Edit text nesnesinin varsayılan durumu.
	 */
	public final int DEFAULT = 0;
	
	/**
	 * Edit text nesnesinin hatalı değer girildiğine dair durumu.
	 */
	public final int INVALID = 1;
	
	Context mContext;
	/**
	 * Edit text nesmesinin mevcut durumu.
	 */
	private int state = DEFAULT;
	
	/**
	 * Edit text nesnesinin varsayılan yer tutucusu.
	 */
	private String defaultHint = "";
	
	/**
	 * Edit text nesnesinin başalgıcın tamamlanıp tamalanmadığı durumu.
	 */
	private boolean isInit = false;

	
	public EditTextWithStates(Context context) {
	    super(context);
	    init(context);
	}
	
	
	public EditTextWithStates(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}
	
	
	public EditTextWithStates(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context);
	}
	
	
	public void init(Context context) {
		
		mContext = context;
		
		// Hint tanımlanmamışsa boş metin kullanılır.
		defaultHint = getHint() != null ? getHint().toString() : "";
		
		// Set before the setup calls below. From here on, text changes may restyle the field.
		isInit = true;
		
		// A single line plus a scroller and movement method let long text scroll inside the field
		// instead of growing it.
		setScroller(new Scroller(context));
		setMaxLines(1);
		setVerticalScrollBarEnabled(true);
		setMovementMethod(new ScrollingMovementMethod());

		
	}
	
	//! Metin değiştikçe invalid durumunu default yap.
	@Override
	protected void onTextChanged (CharSequence text, int start, int lengthBefore, int lengthAfter){
    	
		// Skipped until init has run, because setDefault reads mContext, which is null before
		// that.
		if(this.isInit){
			// After setInvalid, its own setText("") only clears the flag, and the next typed
			// change restores the default look. After setInvalidResultService, the first change
			// clears the flag and the second restores the look.
			if(this.state != this.DEFAULT)
				this.state = this.DEFAULT;
			else
				setDefault();
		}
		
    	super.onTextChanged(text, start, lengthBefore, lengthAfter);
    	
    }
	
	
	/**
	 * Varsayılan durumu için EditText nesnesinin ayarlarını yapar.
	 */
	private void setDefault(){
		
		setBackgroundResource(R.drawable.gk_edittext_bg);
		setTextColor(Color.BLACK);
		
		// Restores the hint captured in init, replacing any warning text that setInvalid put
		// there.
		setHint(defaultHint);
		setHintTextColor(mContext.getResources().getColor(R.color.login_edittext_default_hint));
		
	}
	
	/**
	 * Leaves state untouched. With state DEFAULT, the next text change calls setDefault and drops
	 * this look.
	 */
	public void setValid(){
		
		setBackgroundResource(R.drawable.gk_edittext_valid_bg);
		setTextColor(getResources().getColor(R.color.login_edittext_valid_hint));
		setHintTextColor(mContext.getResources().getColor(R.color.login_edittext_default_hint));
		
	}
	
	/**
	 * Geçersiz (Yanlış yazılmış, boş) durum için EditText nesnesinin ayarlarını yapar.
	 */
	public void setInvalid(String warningText){
		
		// Must be set before setText below, so that onTextChanged only resets the flag instead of
		// calling setDefault over the invalid look.
		state = INVALID;
		
		setBackgroundResource(R.drawable.gk_edittext_invalid_bg);
		setTextColor(Color.BLACK);
		// Clearing the text lets warningText show as the hint.
		this.setText("");
		setHint(warningText);
		setHintTextColor(mContext.getResources().getColor(R.color.login_edittext_invalid_hint));
		
	}
	
	public void setInvalidResultService(){
		
		// Keeps the entered text and hint as they are. Only colours and state change.
		state = INVALID;
		
		setBackgroundResource(R.drawable.gk_edittext_invalid_bg);
		
		setTextColor(Color.BLACK);
		setHintTextColor(mContext.getResources().getColor(R.color.login_edittext_invalid_hint));
		
	}
 
}
