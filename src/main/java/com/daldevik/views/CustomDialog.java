/*
 * Wraps an existing view in a Dialog built from that view's context, with no title bar and a
 * transparent window sized to its content; setCancelable(false) stops the back key from dismissing
 * it.
 */
package com.daldevik.views;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

public class CustomDialog extends Dialog {
	
	public CustomDialog (View view) 
	{
	    super(view.getContext());
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    setContentView(view);
	    setCancelable(false);
	}

}
