/*
 * Shows a view in a focusable PopupWindow that fills the screen. A full-size container paints a
 * backdrop and centres the wrapped view. The back key is swallowed and setCancelable does nothing,
 * so the popup stays open until code dismisses it.
 */
package com.daldevik.views;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class CustomModalPopupWindow extends PopupWindow {
	
	public static class CustomModalPopupWindowContainer extends RelativeLayout {

		public CustomModalPopupWindowContainer(View view)
		{
			super(view.getContext());
			
			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
			setBackgroundColor(2130706432);
			setGravity(Gravity.CENTER);
			addContent(view);
		}

		private void addContent(View view)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);		
			addView(view);
		}
	
	}

	public CustomModalPopupWindow(View view, float factor) {
		
		super(new CustomModalPopupWindowContainer(view), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Touch-mode focus lets the container receive key events, which the listener below depends
		// on.
		getContentView().setFocusableInTouchMode(true);
		getContentView().setOnKeyListener(new View.OnKeyListener() {
		    @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	// Returning true consumes both the down and the up events of the back key; other
		    	// keys pass on.
		    	if (keyCode == KeyEvent.KEYCODE_BACK)
		    		return true;
		    	return false;
		    }
		});
	}

    public void setCancelable(boolean flag) {
    }

    public void showAtCenter(View view) {
    	showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
