/*
 * Starts a quick registration on click by passing a request built for the welcome activity to that
 * activity's sign-in manager.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;

public class WelcomeFirstOptionClickListener implements View.OnClickListener
{
	final SlotMachineWelcomeActivity activity;
	
	public WelcomeFirstOptionClickListener(SlotMachineWelcomeActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		activity.signInManager.handleRequest(AccountRequestFactory.createQuickRegisterRequest(activity));
	}
}
