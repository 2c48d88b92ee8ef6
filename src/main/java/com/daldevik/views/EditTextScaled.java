/*
 * EditText that takes its background from one static, lazily built nine-patch shared by every
 * instance.
 */
package com.daldevik.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.EditText;

import com.daldevik.myremote.R;

public class EditTextScaled extends EditText {
	
	public static NinePatchDrawable mBackgroundDrawable = null;		
	
	public static synchronized NinePatchDrawable getBackgroundDrawable(Resources resources, float scaleFactor)
	{
		// The factor of the first call fixes the drawable, and later calls return it unchanged
		// whatever factor they pass. Synchronization keeps two concurrent first calls from both
		// building it.
		if (mBackgroundDrawable == null)
		{
			mBackgroundDrawable = Utils.scaleNinePatchDrawable(resources, R.drawable.edittext_background, scaleFactor);
		}
		return mBackgroundDrawable;
	}

	@SuppressWarnings("deprecation")
	public EditTextScaled(Context context, float scaleFactor) {
	
		super(context);
		
		// Half the factor is requested, for example 1.5 for 3.0, but it only matters on the first
		// construction.
		setBackgroundDrawable(getBackgroundDrawable(getContext().getResources(), 0.5f * scaleFactor));
	}

}
