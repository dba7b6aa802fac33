/*
 * Restarts the current slot by its id on each click, unless a download is pending, in which case
 * the click is ignored.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;

public class FameRetryClickListener implements View.OnClickListener
{
	final SlotOfFameLoaderActivity activity;
	
	public FameRetryClickListener(SlotOfFameLoaderActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		if(!activity.downloadPending) SlotOfFameLoaderActivity.startSlotById(activity, activity.slotInfo.slotId);
	}
}
