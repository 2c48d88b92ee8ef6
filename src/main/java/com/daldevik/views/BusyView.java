/*
 * Builds a busy indicator: an inner RelativeLayout with padding 12/10, holding an indeterminate
 * ProgressBar centred at the top and a centred, wrapping white message below it. The constructor
 * runs init, which creates the inner layout, fills it through addControls and only then attaches
 * it to this view. Subclasses can override each add step. The popup background is applied only
 * when scale is called, and setMessage sets the text once the view is built.
 */
package com.daldevik.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.myremote.R;

public class BusyView extends RelativeLayout implements Scalable{
	
	/**
	 * Pixel width given to the message text. It is a mutable static, so a change affects every
	 * BusyView built afterwards.
	 */
	public static int WIDTH = 290;

	protected RelativeLayout mContentView;
	protected ProgressBar mActivityIndicator;
	protected TextView mMessage;
	
	public BusyView(Context context) {
		super(context);
		init();
	}
	
	protected void init()
	{
		addContentView();
	}
	
	protected void addContentView()
	{
		// mContentView must exist before addControls runs, because every control is added into it.
		mContentView = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mContentView.setLayoutParams(params);
		mContentView.setPadding(12, 10, 12, 10);
		addControls();
		addView(mContentView);
	}
	
	protected void addControls()
	{
		addActivityIndicator();
		addMessage();
	}
	
	protected void addActivityIndicator() {
		mActivityIndicator = new ProgressBar(getContext());
		mActivityIndicator.setIndeterminate(true);
		// Id 1 is the anchor for the message's BELOW rule in addMessageTextView, so the indicator
		// has to be created before the message.
		mActivityIndicator.setId(1);
		Utils.addView(mContentView, mActivityIndicator, 37, 37, 0, 0);
		// The cast relies on the bar having RelativeLayout params after Utils.addView places it in
		// mContentView.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mActivityIndicator.getLayoutParams();
		params.addRule(CENTER_HORIZONTAL, TRUE);
		params.topMargin = 12;
		params.bottomMargin = 12;
	}
	
	protected void addMessage()
	{
		mMessage = addMessageTextView(); 
	}
	
    /**
     * mMessage is created during init with a null text argument, so this is how text reaches the
     * view.
     */
    public void setMessage(CharSequence message) {
    	mMessage.setText(message);
    }
    
    @SuppressLint("RtlHardcoded")
	protected TextView addMessageTextView() {
    	TextView tv = Utils.addTextView(mContentView, ApplicationRcf.getSystemTypefaceNormal(), 0, 17, Color.WHITE, WIDTH, LayoutParams.WRAP_CONTENT, 0, 0, null);
    	tv.setGravity(Gravity.CENTER);
    	tv.setMinLines(0);
    	tv.setMaxLines(Integer.MAX_VALUE);
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		params.addRule(BELOW, mActivityIndicator.getId());
		params.leftMargin = 12;
		params.topMargin = 14;
		params.rightMargin = 12;
		params.bottomMargin = 14;
    	return tv;
    }
    
    protected ToggleButton addButton(CharSequence text, int left, int top) {
    	return ToggleButton.addButton(mContentView, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.getTypefaceNormal(), 13,  Color.WHITE, 89, 48, left, top, text);
    }
	
    public void showPopupScaled(CustomModalPopupWindow popup, View view) {
    	popup.showAtCenter(view);
    }

	@Override
	public void scale(float factor)
	{
		// The factor is passed straight through, and the resulting nine-patch replaces any earlier
		// background.
		setBackgroundDrawable(Utils.scaleNinePatchDrawable(getContext().getResources(), R.drawable.popup, factor));
	}

}
