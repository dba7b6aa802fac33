package alnovio;

import java.util.ArrayList;

/**
 * Plays all its animations at once and dispatches completeEvent after every one has reported
 * FINISHED.
 */
public class AnimationSequence extends EventDispatcher implements SocialEventListener
{
	private ArrayList<BaseAnimation>	animations		= null;
	private boolean						isPlaying		= false;
	private boolean playReversed = false;

	private int							completedCount;

	protected Event					completeEvent	= new ViewEvent(ViewEventType.FINISHED);

	public AnimationSequence()
	{
		animations = new ArrayList<BaseAnimation>();
		resetState();
	}

	public void addAnimations2(BaseAnimation... anims)
	{
		// The list stays fixed while playing, because the finish check compares against its size.
		if (isPlaying)
		{
			AppLog.warn(this, "addAnimations() => Animations could not be added, animations are currently playing");
			return;
		}

		// add new animations and add event listener
		for (BaseAnimation animation : anims)
		{
			animations.add(animation);
			animation.addEventListener(ViewEventType.FINISHED, this);
		}
	}

	public void playAnimations()
	{
		isPlaying = true;
		for (BaseAnimation item : animations)
		{
			item.reverse = playReversed;
			item.start();
		}
	}

	protected void resetState()
	{
		completedCount = 0;
		isPlaying = false;
	}

	@Override
	public void close3()
	{
		super.close3();
		animations.clear();
	}

	/**
	 * Unlike close3, passing release also disposes each animation before the list is cleared.
	 */
	public void stopAll(boolean release)
	{
		super.close3();

		// dispose the animations
		if (release)
		{
			for (BaseAnimation animation : animations)
			{
				animation.close3();
			}
		}

		animations.clear();
	}

	@Override
	public void onEvent(Event event)
	{
		switch (event.getMacroType2())
		{
		case 5: // view event
			if (event.getType() == ViewEventType.FINISHED)
			{
				// one more animation has finished
				completedCount++;
				// The count resets after dispatch, so the sequence can be replayed. An empty
				// sequence gets no FINISHED events and never dispatches.
				if (completedCount == animations.size())
				{
					// all animations in the sequence were completed

					// dispatch event
					dispatch(completeEvent);

					// reset state
					resetState();
				}
			}
			break;
		}
	}

	/**
	 * @return true if any of the animations are currently playing, false
	 *         otherwise
	 */
	public boolean hasActiveAnimation()
	{
		for (BaseAnimation animation : animations)
		{
			if (animation.isPlaying())
				return true;
		}

		return false;
	}
}
