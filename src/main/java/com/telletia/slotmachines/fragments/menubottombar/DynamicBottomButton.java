/*
 * Builds a bottom-bar button as a vertical column, with a countdown text on top and the button
 * image below it, pulled up to overlap the text. The countdown is shown only while the link's
 * expiry time lies in the future. A click listener is attached only when the button data has an
 * action. Events from the countdown reach onEvent and are sent on through this button's own
 * EventDispatcher, which addListener creates on first use. onUpdate ticks both the countdown and
 * that dispatcher, and detaching from the window gives them one last tick.
 */
package com.telletia.slotmachines.fragments.menubottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.DynamicButtonInfo;
import alnovio.ButtonClickListener;
import alnovio.DimenIds;
import alnovio.DrawableIds;
import alnovio.DynamicLink;
import alnovio.Event;
import alnovio.EventDispatcher;
import alnovio.FragmentEventListener;
import alnovio.FrameUpdateListener;
import alnovio.SocialEventListener;
import alnovio.TimeLeftTextView;
import alnovio.ViewEventType;

public class DynamicBottomButton extends LinearLayout implements FrameUpdateListener,
		SocialEventListener {

	protected TimeLeftTextView timeLeftText;

	public EventDispatcher eventDispatcher;

	/**
	 * Layout-inflation constructor: it builds no children, so timeLeftText stays null, which
	 * onUpdate allows for.
	 */
	public DynamicBottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicBottomButton(final Context context,
			final BaseActivity activity, DynamicButtonInfo buttonData, final DynamicLink dynamicLink) {
		super(context);

		LinearLayout.LayoutParams partLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setLayoutParams(partLayoutParams);

		int bottomButtonSize = (int) getResources().getDimension(DimenIds.bottomButtonHeight);
		int bottomButtonWidth =  (int) getResources().getDimension(DimenIds.bottomButtonWidth);

		timeLeftText = new TimeLeftTextView(this, activity);
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/aerzzo_rounded.ttf");

		timeLeftText.setTypeface(tf);
		timeLeftText.setLabel(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("TIME_LEFT_TEXT"));

		// Derived sizes: the text box is 90% of the button width by 30% of its height, and the
		// font is 70% of that box height in pixels. Example: a 120 by 100 px button gives a 108 by
		// 30 box and a 21 px font.
		int bottomButtonTextHeight = (int) (bottomButtonSize * .3);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) (bottomButtonWidth * .9), bottomButtonTextHeight);

		timeLeftText.setTextColor(Color.WHITE);
		timeLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				bottomButtonTextHeight * .7f);
		timeLeftText.setLayoutParams(layoutParams);
		timeLeftText.addListener(ViewEventType.FINISHED, this);

		addView(timeLeftText);

		// expires is compared with System.currentTimeMillis, so it is an epoch time in
		// milliseconds, and the timer is given that absolute time rather than the remaining span.
		long expires = dynamicLink.expires - System.currentTimeMillis();

		if (expires > 0) {
			startTimer(dynamicLink.expires);
			timeLeftText.setBackgroundResource(DrawableIds.timeLeftBackground);
			timeLeftText.setPadding(0, 0, 0, 0);
			timeLeftText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		} else {
			// INVISIBLE rather than GONE keeps the text's space, so the image sits in the same
			// place either way.
			timeLeftText.setVisibility(View.INVISIBLE);
		}

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(bottomButtonWidth, bottomButtonSize);
		// The negative margin is 7.5% of the button height, truncated toward zero, so 100 px gives
		// -7.
		buttonLayoutParams.topMargin = (int) (-bottomButtonSize * .075);
		
		ImageView infoImage = new ImageView(context);
		infoImage.setId(Integer.valueOf(buttonData.id));
		infoImage.setScaleType(ImageView.ScaleType.FIT_XY);
		infoImage.setLayoutParams(buttonLayoutParams);
		infoImage.setImageBitmap(buttonData.bitmap);
		
		addView(infoImage);
		
		if(buttonData.action != null) {			
			
			setOnClickListener(new ButtonClickListener(this, activity, buttonData));	
							
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		onUpdate();
		super.onDetachedFromWindow();
	}

	private void startTimer(long e) {
		// Shows the text and resets the countdown before starting it toward the absolute time e.
		timeLeftText.setVisibility(View.VISIBLE);
		timeLeftText.resetTimer();
		timeLeftText.startTimer(e);
	}

	@Override
	public String getKey() {
		return "DYNAMIC_BOTTOM_BUTTON";
	}

	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
		// view events are passed on to this button's listeners
		case 5:
			// sendEvent needs the dispatcher that addListener creates, so a listener must be added
			// before the countdown sends its events here.
			sendEvent(event);
			break;
		}
	}

	public void addListener(Enum<?> eventType, FragmentEventListener listener) {
		if (eventDispatcher == null) {
			eventDispatcher = new EventDispatcher(this);
			eventDispatcher.setDispatcherName(getKey());
		}
		eventDispatcher.addListener(eventType, listener);
	}

	public void sendEvent(Event event) {
		eventDispatcher.dispatch(event);
	}

	@Override
	public void onUpdate() {
		if (timeLeftText != null) {
			timeLeftText.onUpdate();
		}
		if (eventDispatcher != null) {
			eventDispatcher.onUpdate();
		}
	}
}
