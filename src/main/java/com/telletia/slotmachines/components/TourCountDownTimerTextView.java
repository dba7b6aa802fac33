/*
 * Countdown text view for tournaments that reacts to two named milestones. "Last Call" switches
 * the display to localized last-call text for the rest of the run, and "Lock Time" asks the slot
 * data store to show a popup keyed by timerName. Overriding onMilestone without calling super
 * means no milestone event is dispatched to listeners.
 */
package com.telletia.slotmachines.components;

import android.content.Context;
import android.util.AttributeSet;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Date;

public class TourCountDownTimerTextView extends CountDownTimerTextView
{
	/**
	 * Once set, formatTime returns the last-call text instead of the remaining time until
	 * startTimer clears it.
	 */
	private boolean lastCallShown;

	public TourCountDownTimerTextView(Context context) {
		super(context);
	}
	
	public TourCountDownTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TourCountDownTimerTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMilestone(String milestoneName) {
		if(milestoneName.equals("Last Call")) 
		{
			// Set before setText so the next ticks, going through formatTime, keep showing the
			// same text.
			lastCallShown = true;
			this.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getLocalizedText("TOURNAMENT_LAST_CALL_TXT"));
		}
		else if(milestoneName.equals("Lock Time")) {
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showUrlPopup(timerName);
		}
	}
	
	@Override
	public String formatTime(Date timeRemaining) {
		return lastCallShown ? SlotMachinesApplication.getSlotsInstance().getSlotConfig().getLocalizedText("TOURNAMENT_LAST_CALL_TXT") : super.formatTime(timeRemaining);
	}
	
	@Override
	public void startTimer(long futureTime) {
		// Cleared before super.startTimer, so a restarted timer shows the countdown again.
		lastCallShown = false;
		super.startTimer(futureTime);
	}
}
