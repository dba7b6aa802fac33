/*
 * Moves a UiComponent in a straight line between a start point and a target point. start() takes
 * the start from the target's current position when none was set. Its MoveSpeedHelper clock then
 * fills deltaX, deltaY, distance and the acceleration terms that applyProgress reads. playReverse
 * switches direction mid-run and keeps the current position.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

@Deprecated
public class MoveAnimation extends BaseAnimation {

	protected float startOffsetX;
	protected float startOffsetY;
	private boolean reversed = false;
	double accelA;
	double accelB;
	float deltaX;
	float deltaY;
	float distance;
	/**
	 * -Integer.MAX_VALUE marks an unset start; captureStart replaces it with the target's
	 * position.
	 */
	float startX = -Integer.MAX_VALUE;
	float startY = -Integer.MAX_VALUE;
	private MoveSpeedHelper distanceHelper;

	/**
	 * Creates a move animation for the given target
	 * 
	 * @param aTarget
	 */
	public MoveAnimation(StageView aStageView, UiComponent aTarget) {
		super(aStageView, aTarget);
		setDispatcherName("MoveAnimation");
		distanceHelper = new MoveSpeedHelper(this, 1); 
		// The helper is both the timing clock and the source of motion terms, so start() casts
		// clock back to MoveSpeedHelper.
		clock = distanceHelper; 
	}

	@Override
	public String getKey() {
		return dispatcherName;
	}

	public boolean isReversed() {
		return reversed;
	}

	public void applyTarget() {
		target.setPosition(startOffsetX, startOffsetY);
	}

	public void playReverse() {
		if (duration == -1)
			throw new IllegalArgumentException("Can't play reverse before animation time been set");

		reversed = !reversed;
		float t = computeProgress();
		if (t > 1)
			t = 1;
		start();
		// Shifts timing back so the reversed run resumes at the mirrored point: duration 1000 at t
		// 0.3 moves lastTick back 700 ms.
		long c = (long) ((1.0f - t) * duration);
		lastTick -= c;
		startTime -= c;
		// Keeps startTime off 0, which handleEnterFrame treats as a zero-duration run.
		if (startTime == 0)
			startTime = -1;
	}

	public void setTargetPosition(float aX, float aY) {
		startOffsetX = aX;
		startOffsetY = aY;

	}

	public void setStartPosition(float aX, float aY) {
		startX = aX;
		startY = aY;
	}

	@Override
	protected void applyProgress(float aProgress) {
		// Progress 1 leaves the final placement to onFinished.
		if (aProgress >= 1)
			return;

		float t = duration * aProgress;
		
		// With speed 1 the helper makes accelA 0 and accelB distance/duration, so power equals
		// t/duration, the plain progress; zero distance gives 0.
		double power = distance == 0 ? 0 : (t * (accelA*t)/2.0 + accelB*t) / distance;
		
		aProgress = (float) power;

		if (reversed == false) {
			// deltaX is startX minus startOffsetX, so a forward run goes from start toward the
			// target point: startX 100, startOffsetX 40 and progress 0.5 give 70.
			target.setPosition(startX - deltaX * aProgress, startY - aProgress * deltaY);
		} else {
			float displacementX = startOffsetX + deltaX * aProgress;
			float displacementY = startOffsetY + aProgress * deltaY;
			target.setPosition(displacementX, displacementY);
		}

	}

	@Override
	protected void onFinished() {
		if (reversed == true) {
			target.setPosition(startX, startY);
		} else {
			target.setPosition(startOffsetX, startOffsetY);
		}
	}

	private void captureStart() {
		if (startX == -Integer.MAX_VALUE)
			startX = target.positionX;

		if (startY == -Integer.MAX_VALUE)
			startY = target.positionY;
	}

	@Override
	public void start() {

		captureStart();
		super.start();
		((MoveSpeedHelper) clock).apply(); 
	}

	@Override
	public void stop() {
		super.stop();
		clock = distanceHelper; 
	}

	@Override
	protected float getBaseProgress() {
		throw new IllegalStateException("I am glad you got this exception please implement this");
	}
}
