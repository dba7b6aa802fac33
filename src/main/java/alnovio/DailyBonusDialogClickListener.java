/*
 * Builds a new consecutive-bonus help dialog on every click and hands it to the activity to be
 * shown as a dialog fragment.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

public class DailyBonusDialogClickListener implements View.OnClickListener
{
	final SlotDailyBonusActivity activity;
	
	public DailyBonusDialogClickListener(SlotDailyBonusActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		ConsecutiveBonusHelpDialog dialog = new ConsecutiveBonusHelpDialog();
		activity.showDialogFragment((DialogFragment) dialog);
	}
	
}
