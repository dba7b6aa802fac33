/*
 * Looks up the account service from the avatar activity on each click and asks it to use a
 * third-party avatar, passing 1 and the activity itself.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;

public class AvatarRefreshClickListener implements View.OnClickListener
{
	final SlotSelectAvatarActivity activity;
	
	public AvatarRefreshClickListener(SlotSelectAvatarActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		AccountManager2 accountManager = (AccountManager2) activity.getServices().getService(DimenIds2.accountService);
		accountManager.handleUseThirdPartyAvatar(1, activity);
	}
}
