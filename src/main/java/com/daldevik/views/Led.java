/*
 * View that shows an on/off state by swapping its background between two drawable resources, with
 * the one-argument constructor using the led_x2 pair. It starts off, and every change through
 * setToggleState or toggle reapplies the background.
 */
package com.daldevik.views;

import android.content.Context;
import android.view.View;

import com.daldevik.myremote.R;

public class Led extends View {
	
	public static int WIDTH = 20;
	public static int HEIGHT = 20;

	protected final int mResourceOff;
	protected final int mResourceOn;
	private boolean mIsOn;
	
	public Led(Context context) {
		this(context, R.drawable.led_x2_off, R.drawable.led_x2_on);
	}

	public Led(Context context, int resoff, int reson) {
		super(context);
		mResourceOff = resoff;
		mResourceOn = reson;
		setToggleState(false);
	}

    private void refresh() {
    	setBackgroundResource(mIsOn ? mResourceOn : mResourceOff);
    }
    
    public void setToggleState(boolean on) {
    	mIsOn = on;
    	refresh();
    }
    
	public void toggle()
	{
		setToggleState(!mIsOn);
	}
	
    public boolean isOn() {
    	return mIsOn;
    }

}
