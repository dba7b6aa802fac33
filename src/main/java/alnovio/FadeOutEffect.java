/*
 * Frame player with a single tween that fades alpha from 1 to 0, shrinks size from 1 to 0 and
 * turns Z from 0 to 360 around the view's centre, over 500 ms by default. After close3 drops the
 * tween, setDuration, playFadeOut and reset skip it.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class FadeOutEffect extends FramesPlayer {

	TweenAnimation animation;	
	
	long startTime = -1;
	
	public FadeOutEffect(StageView stageView, float width, float height) {
		super(stageView, width, height);
		
		initAnimation(stageView);
	}

	public void initAnimation(StageView view) {
		
		animation = new TweenAnimation(view, this);
		animation.setName("Fade Out Animation Id");
		animation.startAlpha = 1;
		animation.startRotation = 1;
		animation.endAlpha = 0;
		animation.endRotation = 0;
		
		animation.startSize = 1;
		animation.endSize = 0;
		
		animation.startZ = 0;
		animation.endZ = 360f;
		
		// Pivots come from the size at construction, so they mark the centre only while that size
		// holds.
		pivotX = getScaledWidth() / 2;
		pivotY = getScaledHeight() / 2;
		
		scalePivotX = getScaledWidth() / 2;
		scalePivotY = getScaledHeight() / 2;
		
		animation.setDuration(500);

	}
	
	public void setDuration(long duration) {
		if (animation != null)
			animation.setDuration(duration);
	}
	
	/**
	 * A non-null listener is registered for the tween's FINISHED event, and the tween always
	 * restarts from its start values.
	 */
	public void playFadeOut(FragmentEventListener listener) {
		
		if (animation != null) {
			if (listener != null) {
				animation.onUpdate();
				animation.addListener(ViewEventType.FINISHED, listener);
			}
			animation.resetToStart();	
			animation.start();
		}
	}
	
	@Override
	public void reset() {
		if (animation != null) {
			animation.resetToStart();
		}
		// The parent's frame reset runs only once frames have been set.
		if (frames != null)
			super.reset();
	}
	
	@Override
	public void close3() {
		super.close3();
		
		if (animation != null) {
			if (animation.isPlaying()) {				
				animation.stop();				
			}
			animation.onUpdate();
			animation = null;
		}
	}

	
}
