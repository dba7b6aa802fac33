/*
 * On every click, builds screen 1 through the router for the welcome activity and registers the
 * resulting parameters with that activity as a handler.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;

public class WelcomeShowDialogClickListener implements View.OnClickListener
{
	final SlotMachineWelcomeActivity activity;
	
	public WelcomeShowDialogClickListener(SlotMachineWelcomeActivity activity2)
	{
		activity = activity2;
	}
	
	@Override
	public void onClick(View v)
	{
		ScreenParams params = ScreenRouter.buildScreen(activity, 1).build();
		activity.registerHandler(params);
	}
}
