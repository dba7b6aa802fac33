/*
 * Scales a target uniformly between startScale and endScale around a pivot, and reads its progress
 * back from the target's current scale.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

@Deprecated
public class ScaleAnimation2 extends BaseAnimation {
	public float startScale = 1.0f;
	public float endScale = 1.5f;
	/**
	 * -32768 means the target's centre is used as the pivot.
	 */
	public float pivotX = -32768.0f;
	public float pivotY = -32768.0f;

	public ScaleAnimation2(StageView aStageView, UiComponent aTarget) {
		super(aStageView, aTarget);
	}

	@Override
	protected void applyProgress(float aProgress) {
		// Example: startScale 1, endScale 1.5 and progress 0.5 give 1.25.
		float scale = startScale - (startScale - endScale) * aProgress;
		target.scaleX = scale;
		target.scaleY = scale;
		if (pivotX == -32768.0f)
			target.scalePivotX = target.getWidth2() / 2.0f;
		else
			target.scalePivotX = pivotX;
		if (pivotY == -32768.0f)
			target.scalePivotY = target.getHeight2() / 2.0f;
		else
			target.scalePivotY = pivotY;
	}

	@Override
	protected void onFinished() {
		target.scaleY = target.scaleX = reverse ? startScale : endScale;
	}

	@Override
	protected float getBaseProgress() {
		if (target == null)
			return 0.0f;
		if (target.scaleX != target.scaleY)
			throw new IllegalStateException("Target is no longer save his ratio - can't continue "
					+ target.scaleX + "," + target.scaleY + ", " + target.getPath());
		// Inverse of applyProgress: scale 1.25 gives 0.5.
		return (target.scaleX - startScale) / (endScale - startScale);
	}

}
