/*
 * Toggles the daily bonus panel on each click through the activity's static helpers, showing the
 * bonuses when hidden and hiding them when shown.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

public class DailyBonusClickListener implements View.OnClickListener
{
	final SlotDailyBonusActivity activity;
	
	public DailyBonusClickListener(SlotDailyBonusActivity activity)
	{
		this.activity = activity;
	}
	@Override public void onClick(View view)
	{
		if(!SlotDailyBonusActivity. isBonusShown(activity)) SlotDailyBonusActivity.showBonusesFor(activity);
		else SlotDailyBonusActivity.hideBonusesFor(activity);
	}
}
