package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

/**
 * Sets primary index 1, then invite type 1000 on the activity.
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
		// The index is set before the invite type.
		BaseApplication.getInstance().getConfig().setPrimaryIndex(1);
		
		SlotSocialCenterActivity.setInviteType(activity, 1000);
	}
}
