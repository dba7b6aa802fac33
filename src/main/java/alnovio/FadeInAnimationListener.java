package alnovio;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * When the secondary text of a tournament card has faded in, starts its fade-out (posted, since a
 * new animation cannot start from inside the end callback of the current one).
 */
class FadeInAnimationListener implements Animation.AnimationListener
{
	final TournamentJoinClickListener clickListener;

	private final AlphaAnimation fadeOut;

	FadeInAnimationListener(TournamentJoinClickListener clickListener, AlphaAnimation fadeOut)
	{
		this.clickListener = clickListener;
		this.fadeOut = fadeOut;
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
		clickListener.tournamentItemView.secondaryText.post(new FadeStartRunnable(this, fadeOut));
	}
}
