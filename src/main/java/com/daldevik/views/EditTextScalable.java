/*
 * EditText whose background is set only by scale, which builds the edit-text nine-patch at half
 * the given factor; for example, 2 is passed on as 1.
 */
package com.daldevik.views;

import android.content.Context;
import android.widget.EditText;

import com.daldevik.myremote.R;

public class EditTextScalable extends EditText implements Scalable{

	@SuppressWarnings("deprecation")
	public EditTextScalable(Context context) {
	
		super(context);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void scale(float scaleFactor)
	{
		setBackgroundDrawable(Utils.scaleNinePatchDrawable(getContext().getResources(), R.drawable.edittext_background, 0.5f * scaleFactor));	
	}
}
