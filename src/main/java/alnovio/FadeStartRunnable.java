/*
 * Runnable that starts the given AlphaAnimation on the secondary text of the item view reached
 * through the listener's clickListener.
 */
package alnovio;

import android.view.animation.AlphaAnimation;

class FadeStartRunnable implements Runnable
{
	final FadeInAnimationListener owner;

	private final AlphaAnimation animation;

	FadeStartRunnable(FadeInAnimationListener listener, AlphaAnimation animation)
	{
		owner = listener;
		this.animation = animation;
	}

	@Override
	public void run()
	{
		owner.clickListener.tournamentItemView.secondaryText.startAnimation(animation);
	}

}
