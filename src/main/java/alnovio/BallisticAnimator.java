package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

/**
 * Handles ballistic (projectile) motion animations.
 */
public class BallisticAnimator extends BaseAnimation {

	private float startX, startY;
	private float currentX, currentY;
	private double angleRadians;
	private double gravity;
	/**
	 * Time of the first frame in ms. -1 means not started yet, and resetToStart sets it back.
	 */
	private long startTime2 = -1;
	/**
	 * -1 means unset. A negative angle or speed fails validateLaunch.
	 */
	private int speed = -1, angleDegrees = -1;
	private int baseSpeed = -1;
	private boolean targetSet = false;
	GameController owner7;

	/**
	 * Ctor.
	 * 
	 * @param stageView
	 *            The stage view, used for triggering renders post-animation-frame
	 * @param target
	 *            The renderable element (UiComponent) to be animated
	 */
	public BallisticAnimator(StageView stageView, GameController gc7, UiComponent target) {
		super(stageView, target);
		target.setVisible(false);
		setName("BallisticAnimation for " + target.getKey());
		owner7 = gc7; 
	}

	/**
	 * Sets the target angle and initial speed of the projectile.
	 * <p>
	 * <b>NOTE:</b> Speed & angle must be set <i>before</i> launching.
	 * 
	 * @param angleDegrees
	 *            Direction in degrees, valid values are from 0 to 360
	 * @param initialSpeed
	 *            Projectile initial speed
	 */

	public void setTarget(int angleDegrees, int initialSpeed) {
		this.speed = initialSpeed;
		this.baseSpeed = initialSpeed;
		this.angleDegrees = angleDegrees;
		this.targetSet = true;
	}

	@Override
	public void setDuration(long targetDuration_millis) {
		// irrelevant - ballistics have no defined duration
	}

	@Override
	public void start() {
		if (validateLaunch()) {
			launch(angleDegrees);
			// launch must run first so speed, gravity and angle are ready for the first frame.
			super.start();
		}
	}

	/**
	 * Sets the position at which the ball will be launched at. It usually makes sense to set them to the current position of the ball before calling
	 * {@link #start()}.
	 */
	public void setAlignment(float positionX, float positionY, HAlign horizontalAlignment, VAlign verticalAlignment) {
		startX = target.alignX(positionX, horizontalAlignment);
		startY = target.alignY(positionY, verticalAlignment);
	}

	@Override
	protected float getBaseProgress() {
		return 0;
	}

	@Override
	protected void applyProgress(float progress) {
		// Position depends on wall-clock time, not on progress. Leaving the stage ends the
		// animation.
		if (!isOnScreen()) {
			stop();
		} else {
			long time = System.currentTimeMillis();
			if (startTime2 < 0)
				startTime2 = time;
			float timePassed = (float) ((time - startTime2) * 0.001f);
			currentX = (float) (startX + (speed * timePassed) * Math.cos(angleRadians));
			// Screen y grows downward, so the upward part is subtracted and gravity is added. For
			// example, 1500 ms since the first frame gives t = 1.5 s.
			currentY = (float) (startY - (speed * timePassed) * Math.sin(angleRadians) + (gravity * timePassed * timePassed / 2));
			target.positionX = currentX;
			target.positionY = currentY;
		}
	}

	@Override
	public void resetToStart() {
		if (target != null) {
			currentX = startX;
			currentY = startY;
			target.positionX = currentX;
			target.positionY = currentY;
			startTime2 = -1;
		}
	}

	/**
	 * Launches the projectile at the given angle and speed.
	 * 
	 * @param angle
	 *            The angle at which to launch the projectile
	 */
	protected void launch(int angle) {
		// gravity and speed are scaled by the display density
		gravity = 9.81f * BaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
		// speed is scaled from the value given to setTarget, so each launch starts from it. For example,
		// speed 5 at xdpi 480 becomes 1200.
		float dpiX = BaseApplication.getInstance().getResources().getDisplayMetrics().xdpi;
		speed = baseSpeed;
		if (dpiX > 400.0) {
			speed *= 240;
		} else if (dpiX > 320.0) {
			speed *= 120;
		} else if (dpiX > 240.0) {
			speed *= 180;
		} else if (dpiX > 160.0) {
			speed *= 120;
		} else {
			speed *= 60;
		}
		angleRadians = angleToRadians(angle);
		// Duration is cleared. Stopping is left to the isOnScreen check in applyProgress.
		duration = 0;
		target.setVisible(true);
	}

	/**
	 * Converts an angle from degrees into radians.
	 * 
	 * @param degrees
	 *            The angle to be converted into radians, clamped to 0 - 360
	 * @return The angle in radians
	 */
	private double angleToRadians(int degrees) {
		if (degrees < 0) {
			degrees = 0;
		} else if (degrees > 360) {
			degrees = 360;
		}
		return Math.toRadians(degrees);
	}

	/**
	 * Verifies we have correct angle & speed values additionally to target that must be set at this point.
	 * 
	 * @return True if everything is in place, otherwise false after reporting the problem.
	 */
	private boolean validateLaunch() {
		boolean valid = false;
		// Only the first problem is reported. Errors are logged, never thrown.
		if (!targetSet) {
			reportError("You can't shoot a projectile ballistically without setting its target first. Don't EVER try to use a cannon!");
		} else if (angleDegrees < 0) {
			reportError("Please open your geometry book and study angles again. The value can be 0 - 360");
		} else if (speed < 0) {
			reportError("Ever tried taking your car's speedometer back? Well, it doesn't work here as well! The speed must be positive.");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Checks if the projectile is still within the stage bounds
	 * 
	 * @return True if the projectile has not left the stage.
	 */
	private boolean isOnScreen() {
		// Off stage means fully past the left edge, past the right edge, or more than one target
		// height below the bottom. There is no top limit, so an arc may rise above the stage and
		// come back.
		return !(currentX < -target.getScaledWidth()) && !(owner7.getStageView().getWidth() < currentX)
				&& !(owner7.getStageView().getHeight()+target.getScaledHeight() < currentY);
	}

	/**
	 * Stop playing the ballistic animation
	 */
	@Override
	public void stop() {
		super.stop();		
		if(target instanceof FramesPlayer) {
			((FramesPlayer)target).stopTimer();
		}
		target.setVisible(false);
		resetToStart();
	}
	
	private void reportError(String what) {
		BaseApplication.logThrowable(new Throwable(what));
	}

}
