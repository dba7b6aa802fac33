/*
 * Unless a download is pending, builds screen 24 through the router for this activity and
 * registers the resulting parameters with the activity as a handler.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;

public class FameShowDialogClickListener implements View.OnClickListener
{
	final SlotOfFameLoaderActivity activity;
	
	public FameShowDialogClickListener(SlotOfFameLoaderActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		if(!activity.downloadPending)
		{
			ScreenParams params = ScreenRouter.buildScreen(activity, 24).build();
			activity.registerHandler(params);
		}
	}
}
