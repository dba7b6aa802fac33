/*
 * Forwards each size change of this RelativeLayout to an EventDispatcher created around the layout
 * itself, as a SizeChangedEvent of type SIZE_CHANGE with the new width and height. Both onUpdate
 * and close3 end in the dispatcher's onUpdate, and getKey returns a fixed string.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import alnovio.EventDispatcher;
import alnovio.FrameUpdateListener;
import alnovio.Releasable;
import alnovio.SizeChangedEvent;
import alnovio.SizeChangeType;

public class SizeDispatcherLayout extends RelativeLayout implements Releasable, FrameUpdateListener {
	EventDispatcher dispatcher ;

	
	
	public SizeDispatcherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dispatcher = new EventDispatcher(this);
	}

	public SizeDispatcherLayout(Context context, AttributeSet attrs, int defStyle) {
	      super(context, attrs, defStyle);
	      dispatcher = new EventDispatcher(this);
	}

	@Override
	public String getKey() {
		return "SizeDispatcherLAyout";
	}

	@Override
	public void close3() {
		onUpdate();
		
	}

	@Override
	public void onUpdate() {
		dispatcher.onUpdate();
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The event is dispatched before the superclass's onSizeChanged runs, and the old width
		// and height are not passed on.
		dispatcher.dispatch(new SizeChangedEvent(SizeChangeType.SIZE_CHANGE,w,h));
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	
	 
	
}
