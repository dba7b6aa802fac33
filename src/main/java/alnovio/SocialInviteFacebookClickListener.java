/*
 * Starts a Facebook friend invite on each click through FacebookInviter, with the social center
 * activity and the configured invite title.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialInviteFacebookClickListener implements View.OnClickListener
{
	
	final SlotSocialCenterActivity activity;
	
	public SocialInviteFacebookClickListener(SlotSocialCenterActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		// The title is read from the config on every click, so the current configured value is
		// used.
		String title = SlotMachinesApplication.getSlotsInstance().getSlotConfig()
			.getString("SOCIAL_MENU_INVITE_FACEBOOK_TITLE");
		FacebookInviter.invite(activity, title);
	}
}
