/*
 * A plain View subclass that holds a button style, defaulting to REGULAR, and a pressed flag, and
 * adds no drawing or input handling of its own.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import alnovio.ButtonStyle;

public class ButtonView extends View{

	private ButtonStyle style = ButtonStyle.REGULAR;
	private boolean pressed = false;

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
