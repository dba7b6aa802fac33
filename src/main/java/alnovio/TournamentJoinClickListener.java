/*
 * Handles clicks on the tournament image and always selects the tagged SlotSelection. For a closed
 * tournament with an info icon, it also fades the item's secondary text in over 500 ms and hands a
 * 1000 ms fade-out to the fade-in listener.
 */
package alnovio;

import android.view.View;
import android.view.animation.AlphaAnimation;

class TournamentJoinClickListener implements View.OnClickListener
{
	final TournamentItemView tournamentItemView;

	/**
	 * Set when a fade sequence starts; while it is true, clicks only select the item.
	 */
	boolean animating;

	TournamentJoinClickListener(TournamentItemView tournamentItemView)
	{
		this.tournamentItemView = tournamentItemView;
		animating = false;
	}

	@Override
	public void onClick(View v)
	{
		tournamentItemView.host.selectItem((SlotSelection) v.getTag());
		if (!tournamentItemView.tournament.isOpen() && !animating && tournamentItemView.tournament.getInfoIconUrl() != null)
		{
			AlphaAnimation fadeout = new AlphaAnimation(1, 0);
			fadeout.setDuration(1000);
			fadeout.setAnimationListener(new FadeOutAnimationListener(this));

			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(500);
			tournamentItemView.secondaryText.setVisibility(View.VISIBLE);
			fadeIn.setAnimationListener(new FadeInAnimationListener(this, fadeout));

			animating = true;
			tournamentItemView.secondaryText.startAnimation(fadeIn);
		}
	}

}
