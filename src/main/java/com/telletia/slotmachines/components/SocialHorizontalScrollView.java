/*
 * Horizontal scroll view that ignores all touch input and is positioned only in code. After each
 * layout it jumps to the left edge when the social center side bar is open, otherwise to
 * scrollOffset, which starts at half the renderer width and can be changed with setScrollOffset.
 */
package com.telletia.slotmachines.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialHorizontalScrollView extends HorizontalScrollView
{
    private int scrollOffset;

	public SocialHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SocialHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SocialHorizontalScrollView(Context context) {
		super(context);
		initView();
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        // Reapplied on every layout, so a relayout resets any position set by scrollTo elsewhere.
        if (SlotSocialCenterActivity.openSideBar)
        	scrollTo(0, 0);
        else
        	scrollTo(scrollOffset, 0);
    }
	
	void initView() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		// With a renderer 1280 wide this gives 640.
		scrollOffset = (int) (SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth() * 0.5);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods means drags never scroll the view or steal
		// touches from its children.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    return false;
	}
	
	public void setScrollOffset(int offset) {
	    this.scrollOffset = offset;
	}
}
