/*
 * Click handler that sends every click to the avatar selection activity's back handling, whichever
 * view was clicked.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;

public class AvatarBackClickListener implements View.OnClickListener
{
	final SlotSelectAvatarActivity activity;
	
	public AvatarBackClickListener(SlotSelectAvatarActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.onBackPressed();
	}
}
