package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

/**
 * Same as the reward listener, but with invite type 1001 (SMS).
 */
public class SocialRewardSecondClickListener implements View.OnClickListener
{
	final SlotSocialCenterActivity activity;
	
	public SocialRewardSecondClickListener(SlotSocialCenterActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		// The invitation's reply comes after the invite type is set.
		BaseApplication.getInstance().getDataStore().requestFriendsInvitation(1);
		
		SlotSocialCenterActivity.setInviteType(activity, 1001);
	}
}
