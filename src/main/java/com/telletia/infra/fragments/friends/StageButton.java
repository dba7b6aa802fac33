/*
 * A StageView that calls start() right after construction, so inflating it from a layout sets up
 * its stage.
 */
package com.telletia.infra.fragments.friends;

import android.content.Context;
import android.util.AttributeSet;

import com.telletia.infra.engine.components.StageView;

public class StageButton extends StageView {

	public StageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		start();
	}
	
}
