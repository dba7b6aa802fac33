/*
 * Saves the avatar picked in the grid. If the activity's cached index points at an existing
 * adapter entry, the account service is asked to use that avatar's id, with the activity as
 * listener; otherwise the screen is just left through back handling.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;

public class AvatarSaveClickListener implements View.OnClickListener
{
	final SlotSelectAvatarActivity activity;
	
	public AvatarSaveClickListener(SlotSelectAvatarActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		AppLog.log(this, new Object[]{"set the Avatar image"});
		
		// An index of -1, or of 5 when there are five avatars, fails these checks and takes the
		// back branch instead of reading out of range.
		if(activity.cachedIndex != Integer.MIN_VALUE
			&& activity.cachedIndex >= 0
			&& activity.cachedIndex < activity.galleryAdapter.getCount())
		{
			AvatarData avatar = activity.galleryAdapter.getAvatar(activity.cachedIndex);
			
			AccountManager2 accountManager = (AccountManager2) activity.getServices().getService(DimenIds2.accountService);
			accountManager.handleUseAvatar(avatar.id, (AccountListener) activity);
		}
		else
		{
			activity.onBackPressed();
		}
	}
}
