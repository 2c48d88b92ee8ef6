/*
 * Image button that shows one of two image resources depending on a boolean toggle state, over a
 * transparent background. The builders create the button and can override the first image with
 * initId, and addButton places it through Utils. Every state change or resource change sets the
 * image again.
 */
package com.daldevik.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ToggleImageButton extends ImageButton implements ToggleableButton {
	private int mOffResourceId;
	private int mOnResourceId;
	private boolean mIsOn;

	public static ToggleImageButton addButton(RelativeLayout parent, int offId,
			int onId, int width, int height, int x, int y) {
		// -1 means no initial image beyond the off image.
		return addButton(parent, offId, onId, -1, width, height, x, y);
	}

	public static ToggleImageButton addButton(RelativeLayout parent, int offId,
			int onId, int initId, int width, int height, int x, int y) {
		ToggleImageButton button = buildButton(parent, offId, onId, initId);
		Utils.addView(parent, button, width, height, x, y);

		return button;
	}

	public static ToggleImageButton buildButton(RelativeLayout parent,
			int offId, int onId) {
		return buildButton(parent, offId, onId, -1);
	}

	public static ToggleImageButton buildButton(RelativeLayout parent,
			int offId, int onId, int initId) {
		ToggleImageButton button = new ToggleImageButton(parent.getContext(),
				offId, onId);
		// An initId image only lasts until the next state change or setResources call, because
		// refresh replaces it.
		if (initId != -1)
			button.setImageResource(initId);

		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		button.setPadding(0, 0, 0, 0);
		// FIT_CENTER together with adjustViewBounds keeps the image's aspect ratio inside the
		// given size.
		button.setAdjustViewBounds(true);
		return button;
	}

	public ToggleImageButton(Context context, int offResourceId, int onResourceId) {
		super(context);
		mOffResourceId = offResourceId;
		mOnResourceId = onResourceId;
		// The state is shown by the image alone, so the default button background is cleared.
		setBackgroundColor(Color.TRANSPARENT);
		setToggleState(false);
	}

	private void refresh() {
		setImageResource((mIsOn ? mOnResourceId : mOffResourceId));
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

	public void setResources(int offResourceId, int onResourceId) {
		mOffResourceId = offResourceId;
		mOnResourceId = onResourceId;
		refresh();
	}

}
