/*
 * An EditText that runs an optional callback when the back key is released, before the input
 * method handles the key, and then lets the normal pre-IME handling go on. The callback is set
 * with setBackListener; the focus override only delegates to the superclass.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextExtra extends EditText {

	private Context context;
	private Runnable backListener;

	public EditTextExtra(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override 
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Checking ACTION_UP only makes a single back press fire the callback once rather than on
		// both down and up.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			// CHECK IF LISTENER IS NOT NULL AND FIRE IT
			if (backListener != null) {
				backListener.run();
			}
		}  
		// The superclass result is always returned, so the callback never consumes the key event.
		return super.onKeyPreIme(keyCode, event);
	}
	public void setBackListener(Runnable r) {
		backListener = r;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
