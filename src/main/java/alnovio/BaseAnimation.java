/*
 * Animates a UiComponent frame by frame. start() subscribes to the stage's ENTER_FRAME events and
 * records timing. On each frame, handleEnterFrame turns elapsed time into a 0..1 progress, and
 * subclasses apply that progress to the target through applyProgress. When a frame reaches the
 * end, onFinished runs, then stop(), then the FINISHED event is dispatched. setDuration must be
 * called before start(), and an optional AnimationClock can supply the timing origin instead of
 * the current time.
 */
package alnovio;

import android.os.SystemClock;

import com.telletia.infra.engine.components.StageView;

public abstract class BaseAnimation extends EventDispatcher implements FragmentEventListener {
	private boolean disposed;
	public boolean reverse;
	public int frameRate;
	/**
	 * start() stores the expected end time here (lastTick plus duration), or 0 for a zero-length
	 * run; stop() resets it to -1.
	 */
	protected long startTime;
	protected long lastTick;
	protected UiComponent target;
	protected StageView stageView;
	protected boolean playing;
	protected Event finishedEvent;
	/**
	 * Added to the elapsed fraction in computeProgress, so a restart through update() resumes
	 * part-way; stop() zeroes it.
	 */
	private float progress;
	private boolean useKeyframes;
	private Keyframe[] keyframes;
	protected long duration;
	AnimationClock clock;

	public BaseAnimation(StageView aStageView) {
		disposed = false;
		reverse = false;
		frameRate = 60;
		playing = false;
		progress = 0.0f;
		useKeyframes = false;
		duration = -1;
		this.stageView = aStageView;

		setDispatcherName("Animation");

		finishedEvent = new ViewEvent(ViewEventType.FINISHED);
	}

	public BaseAnimation(StageView aStageView, UiComponent aTarget) {
		disposed = false;
		reverse = false;
		frameRate = 60;
		playing = false;
		progress = 0.0f;
		useKeyframes = false;
		duration = -1;
		this.stageView = aStageView;
		setTarget(aTarget);

		setDispatcherName("Animation");

		finishedEvent = new ViewEvent(ViewEventType.FINISHED);

	}

	/**
	 * reverse is cleared around the call so subclasses apply the forward value, then restored.
	 */
	public void resetToStart() {
		boolean rev = this.reverse;
		this.reverse = false;
		setProgress(0.0f);
		this.reverse = rev;
	}

	/**
	 * Goes through setProgress(1), so onFinished runs, but the animation is not stopped and no
	 * FINISHED event is dispatched.
	 */
	public void skipToEnd() {
		boolean rev = this.reverse;
		this.reverse = false;
		setProgress(1.0f);
		this.reverse = rev;
	}

	public void setProgress(float aProgress) {
		if (aProgress > 1.0f || aProgress < 0.0f)
			throw new IllegalArgumentException("Progress most be between 0 to 1, it can't be " + aProgress);
		applyProgress(aProgress);
		// Only exactly 1 triggers onFinished; 0.999 is applied without finishing.
		if (aProgress == 1.0f)
			onFinished();
	}

	@Override
	public String getKey() {
		return dispatcherName;
	}

	public UiComponent getTarget() {
		return target;
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void onEvent(Event event) {
		// Events whose macro type is 5 go to handleEnterFrame, which itself acts only on
		// ENTER_FRAME.
		switch (event.getMacroType2()) {
		case 5:
			handleEnterFrame((ViewEvent) event);
			break;
		}
	}

	public void start() {
		if (target == null) {
			throw new NullPointerException("You must specify a target for the animation!");
		}

		if (duration == -1) {
			throw new IllegalArgumentException("Must set animationTime before running animation");
		}

		if (!disposed) {
			playing = true;
			stageView.addEventListener(ViewEventType.ENTER_FRAME, this);
			stageView.invalidateView();
		}

		// A zero duration skips timing: startTime 0 makes every frame apply progress 0.
		if (duration == 0) {
			startTime = 0;
		} else {
			// Without a clock, now 1000 and duration 500 give lastTick 1000 and startTime 1500.
			lastTick = SystemClock.elapsedRealtime();
			// With a clock, clock.startTime 2000 and duration 500 give lastTick 1500, so at time
			// 1750 the frame progress is 0.5 plus progress.
			if (clock != null && clock.startTime != -1) {
				startTime = clock.startTime;
				lastTick = startTime - duration;
			} else
				startTime = duration + lastTick;
		}

	}

	public boolean update() {
		// Resumes from the state the subclass reports. For example, p 0.4 is stored in progress
		// and start() resets lastTick, so 300 ms later at duration 1000 computeProgress gives 0.7.
		// Once p reaches 1 it returns false without restarting.
		float p = getBaseProgress();

		if (reverse)
			p = 1.0f - p;
		
		boolean ret = false; 
		
		if (p >= 1) {
			ret = false; 
		} else {
			progress = p;
			start();
			ret = true; 
		}
		
		return ret; 
	}

	protected abstract float getBaseProgress();

	public void setDuration(long aDuration) {
		duration = aDuration;
	}

	public void setTarget(UiComponent aTarget) {
		target = aTarget;
	}

	public void stop() {
		playing = false;
		this.stageView.hasEventListener(ViewEventType.ENTER_FRAME, this);
		// Timing is reset so the next start() measures from scratch; a shared clock is cleared
		// too.
		lastTick = -1;
		progress = 0.0f;
		startTime = -1;
		if (clock != null) {
			clock.startTime = -1;
		}

	}

	private boolean handleEnterFrame(ViewEvent event) {
		switch (event.getType11()) {
		case ENTER_FRAME:

			if (startTime == 0) {
				applyProgress(0);
			} else {
				float currentProgress = computeProgress();
				if (reverse)
					currentProgress = 1.0f - currentProgress;
				if (useKeyframes)
					applyKeyframe(currentProgress);
				else
					applyProgress(currentProgress);
				// After the reverse flip the value drops below 0 once raw progress passes 1, so
				// both branches end at the same elapsed time.
				if (reverse) {
					if (currentProgress < 0) {
						onFinished();
						stop();
						dispatch(finishedEvent);
					}
				} else if (currentProgress >= 1) {
					// onFinished runs before stop(), and FINISHED listeners run after it, so they
					// see playing false.
					onFinished();
					stop();
					dispatch(finishedEvent);
				}
			}

		}
		return false;
	}

	protected abstract void applyProgress(float aProgress);

	protected float computeProgress() {
		// Example: lastTick 1000, duration 500, progress 0 and now 1250 give 0.5; the value is not
		// clamped above 1.
		return ((float) (SystemClock.elapsedRealtime() - lastTick) / duration + progress);
	}

	protected void onFinished() {

	}

	private void applyKeyframe(float aProgress) {
		if (aProgress >= 1) {
			aProgress = 1;
		}
		// Picks the nearest keyframe: 5 frames at progress 0.6 give round(2.4), index 2.
		int frame = Math.round((keyframes.length - 1) * aProgress);
		applyFrame(keyframes[frame]);
	}

	private void applyFrame(Keyframe keyframe) {
		target.rotationX = keyframe.rotationX;
		target.rotationY = keyframe.rotationY;
		target.rotationZ = keyframe.rotationZ;
		target.positionZ = keyframe.positionZ;
		target.positionX = keyframe.positionX;
		target.positionY = keyframe.positionY;
		target.pivotX = keyframe.pivotX;
		target.pivotY = keyframe.pivotY;
		target.scalePivotX = keyframe.scalePivotX;
		target.scalePivotY = keyframe.scalePivotY;
		target.scaleX = keyframe.scaleX;
		target.scaleY = keyframe.scaleY;
		target.flipHorizontally = keyframe.flipX;
		target.flipVertically = keyframe.flipY;
		target.setSize(keyframe.width, keyframe.height);
	}

	@Override
	public void close3() {
		stop();
		target = null;
		super.close3();
	}
}
