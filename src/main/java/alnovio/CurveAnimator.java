package alnovio;

import android.graphics.Point;

import com.telletia.infra.engine.components.StageView;

/**
 * Handles curve (smooth) motion animations along Bezier curves. We can use this type of animator to do smooth
 * curvy animations such as empty-ing trays, falling leaves, tumbling stuff and what-have-you.
 */
public class CurveAnimator extends BaseAnimation {
	/**
	 * The stage selects how many interpolation levels applyProgress runs. STAGE_START matches no
	 * case, so frames leave the target unmoved.
	 */
	private final int STAGE_START = 0;
	private final int STAGE_ONE = 1;
	private final int STAGE_TWO = 2;
	private final int STAGE_THREE = 3;
	private int stage = STAGE_START;
	Point startPoint = new Point();
	Point endPoint = new Point();
	Point controlPoint = new Point();
	Point scratchPoint1 = new Point();
	Point scratchPoint2 = new Point();
	/**
	 * These segments are reused on every frame rather than allocated.
	 */
	LineSegment pointLerpA = new LineSegment();
	LineSegment pointLerpB = new LineSegment();
	LineSegment pointLerpC = new LineSegment();
	LineSegment pointLerpD = new LineSegment();
	LineSegment levelLerpA = new LineSegment();
	LineSegment levelLerpB = new LineSegment();
	LineSegment levelLerpC = new LineSegment();
	LineSegment finalLerpA = new LineSegment();
	LineSegment finalLerpB = new LineSegment();
	LineSegment finalLerpC = new LineSegment();
	boolean curveSet = false;

	/**
	 * Ctor.
	 * 
	 * @param stageView
	 *            The stage view, used for triggering renders post-animation-frame
	 * @param target
	 *            The renderable element (UiComponent) to be animated
	 */
	public CurveAnimator(StageView stageView, UiComponent target) {
		super(stageView, target);
	}

	@Override
	protected float getBaseProgress() {
		return 0;
	}

	/**
	 * Sets the curve to apply to the object animation
	 * 
	 * @param startX
	 *            The X value of the starting point
	 * @param startY
	 *            The Y value of the starting point
	 * @param controlX
	 *            The X value of the control point
	 * @param controlY
	 *            The Y value of the control point
	 * @param endX
	 *            The X value of the ending point
	 * @param endY
	 *            The Y value of the ending point
	 * @throws Exception
	 */
	public void setControlPoints(float startX, float startY, float controlX, float controlY, float endX, float endY) throws Exception {
		// Coordinates are truncated to ints, so 10.9 becomes 10 and sub-pixel positions are lost.
		startPoint.x = (int) startX;
		startPoint.y = (int) startY;
		endPoint.x = (int) endX;
		endPoint.y = (int) endY;
		controlPoint.x = (int) controlX;
		controlPoint.y = (int) controlY;
		pointLerpA.setLine(startPoint, controlPoint);
		pointLerpB.setLine(controlPoint, endPoint);
		// levelLerpA gets a starting line here, but applyProgress resets it on every frame.
		levelLerpA.setLine(pointLerpA.getStartPoint(), pointLerpB.getStartPoint());
		// Setting the curve always selects the single-control-point case.
		stage = STAGE_ONE;
		curveSet = true;
	}

	@Override
	protected void applyProgress(float progress) {
		try {
			switch (stage) {
			// Quadratic curve: interpolate along both legs, then between those two points. Example
			// at progress 0.5 with start (0,0), control (100,0) and end (100,100): A=(50,0),
			// B=(100,50), result (75,25).
			case STAGE_ONE: {
				Point pointA = pointLerpA.getPointAt(progress);
				Point pointB = pointLerpB.getPointAt(progress);
				levelLerpA.setLine(pointA, pointB);
				Point result = levelLerpA.getPointAt(progress);
				target.positionX = result.x;
				target.positionY = result.y;
				break;
			}
			// Three legs are reduced to two, then to one point.
			case STAGE_TWO: {
				Point pointA = pointLerpA.getPointAt(progress);
				Point pointB = pointLerpB.getPointAt(progress);
				Point pointC = pointLerpC.getPointAt(progress);
				levelLerpA.setLine(pointA, pointB);
				levelLerpB.setLine(pointB, pointC);

				Point levelA = levelLerpA.getPointAt(progress);
				Point levelB = levelLerpB.getPointAt(progress);
				finalLerpA.setLine(levelA, levelB);

				Point result = finalLerpA.getPointAt(progress);
				target.positionX = result.x;
				target.positionY = result.y;
				break;
			}
			// Four legs are reduced level by level to one point.
			case STAGE_THREE: {
				Point pointA = pointLerpA.getPointAt(progress);
				Point pointB = pointLerpB.getPointAt(progress);
				Point pointC = pointLerpC.getPointAt(progress);
				Point pointD = pointLerpD.getPointAt(progress);
				levelLerpA.setLine(pointA, pointB);
				levelLerpB.setLine(pointB, pointC);
				levelLerpC.setLine(pointC, pointD);

				Point levelA = levelLerpA.getPointAt(progress);
				Point levelB = levelLerpB.getPointAt(progress);
				Point levelC = levelLerpC.getPointAt(progress);
				finalLerpA.setLine(levelA, levelB);
				finalLerpB.setLine(levelB, levelC);

				Point finalA = finalLerpA.getPointAt(progress);
				Point finalB = finalLerpB.getPointAt(progress);
				finalLerpC.setLine(finalA, finalB);

				Point result = finalLerpC.getPointAt(progress);
				target.positionX = result.x;
				target.positionY = result.y;
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			AppLog.log(this, e.getMessage());
		}
	}

	@Override
	public void start() {
		// Starting without control points fails fast instead of animating nothing.
		if (!curveSet) {
			throw new IllegalArgumentException(
					"You didn't set the curve control points. If you're looking for a straight-line movement please use AnimationMaster instead.");
		}
		super.start();
	}

	/**
	 * Stop playing the Curve animation
	 */
	@Override
	public void stop() {
		super.stop();
		if(target instanceof FramesPlayer) {
			((FramesPlayer)target).stopTimer();
		}
		// Stopping hides the target before it is reset to the start.
		target.setVisible(false);
		resetToStart();
	}
}
