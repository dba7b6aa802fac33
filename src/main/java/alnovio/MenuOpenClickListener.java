/*
 * Click handler for the join button. For an open tournament whose activity shows an enabled bottom
 * bar, it first calls shouldAddToBackStack. It then always makes this item the host's current
 * slot.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

class MenuOpenClickListener implements View.OnClickListener
{
	final TournamentItemView tournamentItemView;

	MenuOpenClickListener(TournamentItemView tournamentItemView)
	{
		this.tournamentItemView = tournamentItemView;
	}

	@Override
	public void onClick(View v)
	{
		// The cast requires the host fragment to belong to a SlotMachinesMenuActivity.
		SlotMachinesMenuActivity activity = (SlotMachinesMenuActivity) tournamentItemView.host.getActivity();
		if (tournamentItemView.tournament.isOpen())
		{
			if (!activity.isBottomBarHidden()
					&& activity.isBottomBarEnabled())
			{
				activity.shouldAddToBackStack();
			}
		}
		tournamentItemView.host.setCurrentSlot(tournamentItemView);
	}
}
