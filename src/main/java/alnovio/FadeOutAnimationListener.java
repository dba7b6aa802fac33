package alnovio;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the secondary text of a tournament card once it has faded out, and lets the next click
 * run the fade again.
 */
class FadeOutAnimationListener implements Animation.AnimationListener
{
	final TournamentJoinClickListener clickListener;

	FadeOutAnimationListener(TournamentJoinClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		clickListener.tournamentItemView.secondaryText.setVisibility(View.INVISIBLE);
		clickListener.animating = false;
	}
}
