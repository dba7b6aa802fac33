/*
 * Selects the item whose SlotSelection updateLayout stored as the clicked view's tag.
 */
package alnovio;

import android.view.View;

class TournamentTagClickListener implements View.OnClickListener
{
	final TournamentItemView tournamentItemView;

	TournamentTagClickListener(TournamentItemView tournamentItemView)
	{
		this.tournamentItemView = tournamentItemView;
	}

	@Override
	public void onClick(View view)
	{
		tournamentItemView.host.selectItem((SlotSelection) view.getTag());
	}
}
