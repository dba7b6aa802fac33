/*
 * Starts a social registration on click by passing a request built for the welcome activity to
 * that activity's sign-in manager.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;

public class WelcomeSecondOptionClickListener implements View.OnClickListener
{
	final SlotMachineWelcomeActivity activity;
	
	public WelcomeSecondOptionClickListener(SlotMachineWelcomeActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		activity.signInManager.handleRequest(AccountRequestFactory.createSocialRegisterRequest(activity));
	}
}
