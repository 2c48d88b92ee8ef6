/*
 * Text button whose background drawable switches between an "off" and an "on" resource to show a
 * boolean state. The static builders create a button with fixed text styling, and then either
 * return it or hand it to Utils for sizing and placement, optionally with scaling. The state
 * always starts off, and every call to setToggleState, toggle or setResources reapplies the
 * background right away.
 */
package com.daldevik.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ToggleButton extends Button implements ToggleableButton {

	private int mOffResourceId;
	private int mOnResourceId;
	private boolean mIsOn;

	/**
	 * Lint's NewApi check is suppressed because the one newer call is behind a runtime SDK check.
	 */
	@SuppressLint("NewApi")
	public static ToggleButton buildButton(RelativeLayout parent, int offId,
			int onId, Typeface font, float size, int textColor, int width,
			int height, int x, int y, CharSequence text) {

		ToggleButton button = new ToggleButton(parent.getContext(), offId, onId);

		button.setText(text);
		button.setPadding(0, 0, 0, 0);
		// The size is divided by density and then applied as dip, so the net text size is size in
		// raw pixels.
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size
				/ parent.getContext().getResources().getDisplayMetrics().density);
		button.setTypeface(font);

		button.setTextColor(textColor);
		button.setPaintFlags(button.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		button.setGravity(Gravity.CENTER);
		// Clearing the transformation method shows the text exactly as given, without the theme's
		// all-caps transformation.
		button.setTransformationMethod(null);
		if (Build.VERSION.SDK_INT >= 21) {
			// Removes the default press animation; the method exists only from API 21, hence the
			// check.
			button.setStateListAnimator(null);
		}
		return button;
	}

	public static ToggleButton addButton(RelativeLayout parent, int offId,
			int onId, Typeface font, float size, int textColor, int width,
			int height, int x, int y, CharSequence text) {
		ToggleButton button = buildButton(parent, offId, onId, font, size,
				textColor, width, height, x, y, text);
		Utils.addView(parent, button, width, height, x, y);

		return button;
	}

	public static ToggleButton addButtonScaled(RelativeLayout parent,
			float scale, int offId, int onId, Typeface font, float size,
			int textColor, int width, int height, int x, int y,
			CharSequence text) {
		ToggleButton button = buildButton(parent, offId, onId, font, size,
				textColor, width, height, x, y, text);
		// The text is scaled before the view is added at scaled size, so both use the same factor.
		Utils.scaleTextView(button, scale);
		Utils.addViewScaled(parent, button, scale, width, height, x, y);

		return button;
	}

	public ToggleButton(Context context, int offResourceId, int onResourceId) {
		super(context);
		mOffResourceId = offResourceId;
		mOnResourceId = onResourceId;
		// Starting in the off state also sets the first background.
		setToggleState(false);
	}

	private void refresh() {
		setBackgroundResource(mIsOn ? mOnResourceId : mOffResourceId);
	}

	@Override
	public void setToggleState(boolean isOn) {
		mIsOn = isOn;
		refresh();
	}

	public void toggle() {
		setToggleState(!mIsOn);
	}

	public boolean isOn() {
		return mIsOn;
	}

	/**
	 * Applies the new pair at once to whichever state is current.
	 */
	public void setResources(int offResourceId, int onResourceId) {
		mOffResourceId = offResourceId;
		mOnResourceId = onResourceId;
		refresh();
	}

}
