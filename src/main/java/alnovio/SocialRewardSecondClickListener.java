package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

/**
 * Same as the reward listener, but with invite type 1001.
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
		// The index is set before the invite type.
		BaseApplication.getInstance().getConfig().setPrimaryIndex(1);
		
		SlotSocialCenterActivity.setInviteType(activity, 1001);
	}
}
