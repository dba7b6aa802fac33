package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

/**
 * Asks for the friends' invitation, then sets invite type 1000 (e-mail) on the activity, which sends it.
 */
public class SocialRewardClickListener implements View.OnClickListener
{
	final SlotSocialCenterActivity activity;
	
	public SocialRewardClickListener(SlotSocialCenterActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		// The invitation's reply comes after the invite type is set.
		BaseApplication.getInstance().getDataStore().requestFriendsInvitation(1);
		
		SlotSocialCenterActivity.setInviteType(activity, 1000);
	}
}
