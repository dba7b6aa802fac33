/*
 * Popup button action that finishes the fame loader activity directly, without back handling, and
 * returns false.
 */
package alnovio;

import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;

public class FameFinishPendingAction extends ActionResult
{
	final SlotOfFameLoaderActivity activity;
	
	public FameFinishPendingAction(SlotOfFameLoaderActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override protected boolean execute()
	{
		activity.finish();
		return false;
	}
}
