/*
 * On click, calls the social center's static name check and discards its result; nothing else
 * happens here.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

public class SocialRefreshClickListener implements View.OnClickListener
{
	final SlotSocialCenterActivity activity;
	
	public SocialRefreshClickListener(SlotSocialCenterActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		SlotSocialCenterActivity.isNameValid(this.activity);
	}
}
