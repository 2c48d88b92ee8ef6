/*
 * Builds a message popup body: an inner RelativeLayout holding a left-aligned, wrapping white
 * message and an OK button placed under it, aligned with its right edge. The constructor stores
 * the text before init, because addMessage reads it while the layout is built. The button anchors
 * to the message's id, so the message must be added first. Clicking OK only calls onDismiss on the
 * listener, if one is set. The background is applied by scale.
 */
package com.daldevik.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.myremote.R;

public class MessageView extends RelativeLayout implements Scalable{
	
	public interface OnMessagePopupViewListener
	{
		public void onDismiss();
	}
	
	/**
	 * Pixel width of the message text. It is a mutable static read when each view is built.
	 */
	public static int WIDTH = 290;

	protected RelativeLayout mContentView;
	protected TextView mMessage;
	protected ToggleButton mDismiss;
	
	protected final String mMessageText;
	protected OnMessagePopupViewListener mListener;
	
	public MessageView(Context context, String message) {
		super(context);
		mMessageText = message;
		mListener = null;
		init();
	}
	
	protected void init()
	{
		addContentView();
	}
	
	protected void addContentView()
	{
		mContentView = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mContentView.setLayoutParams(params);
		mContentView.setPadding(12, 12, 12, 10);
		addControls();
		addView(mContentView);
	}
	
	public void setListener(OnMessagePopupViewListener listener)
	{
		mListener = listener;
	}
	
	protected void addControls()
	{
		addMessage();
		addDismiss();
	}
	
	protected void addMessage()
	{
		mMessage = addMessageTextView(mMessageText);
		// Id 1 is what the button's BELOW and ALIGN_RIGHT rules refer to; without it the button
		// would not be placed relative to the text.
		mMessage.setId(1);
	}

	protected void addDismiss()
	{
		mDismiss = addButton("OK", 0, 0);
		mDismiss.setId(2);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDismiss.getLayoutParams();
		params.addRule(BELOW, mMessage.getId());
		params.addRule(ALIGN_RIGHT, mMessage.getId());
		// Negative margins move the button 17 px past the text's right edge and take 9 px off the
		// space below it.
		params.rightMargin = -17;
		params.bottomMargin = -9;
		
		mDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click does nothing.
				if (mListener != null)
					mListener.onDismiss();
			}
		});
	}
	
	@SuppressLint("RtlHardcoded")
	protected TextView addMessageTextView(String message) {
    	TextView tv = Utils.addTextView(mContentView, ApplicationRcf.getSystemTypefaceNormal(), 0, 17, Color.WHITE, WIDTH, LayoutParams.WRAP_CONTENT, 0, 0, message);
    	tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	tv.setMinLines(0);
    	tv.setMaxLines(Integer.MAX_VALUE);
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		params.leftMargin = 12;
		params.topMargin = 12;
		params.rightMargin = 12;
		params.bottomMargin = 24;
    	return tv;
    }

	protected ToggleButton addButton(CharSequence text, int left, int top) {
    	return ToggleButton.addButton(mContentView, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.getTypefaceNormal(), 13,  Color.WHITE, 89, 48, left, top, text);
    }
	
	@Override
	public void scale(float factor)
	{
		setBackgroundDrawable(Utils.scaleNinePatchDrawable(getContext().getResources(), R.drawable.popup, factor));
	}

}
