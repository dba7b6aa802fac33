/*
 * Starts an auto registration with false as its flag. The request goes through the account service
 * looked up from the welcome activity rather than through its sign-in manager.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;

public class WelcomeRequestClickListener implements View.OnClickListener
{
	final SlotMachineWelcomeActivity activity;
	
	public WelcomeRequestClickListener(SlotMachineWelcomeActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		AccountManager2 manager = (AccountManager2) activity.getServices().getService(DimenIds2.accountService);
		manager.handleRequest(AccountRequestFactory.createAutoRegisterRequest(activity, false));
	}
}
