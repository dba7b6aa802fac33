/*
 * Popup button action that leaves the fame loader screen through its back handling and returns
 * false.
 */
package alnovio;

import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;

public class FameBackPendingAction extends ActionResult
{
	final SlotOfFameLoaderActivity activity;
	
	public FameBackPendingAction(SlotOfFameLoaderActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override protected boolean execute()
	{
		activity.onBackPressed();
		return false;
	}
}
