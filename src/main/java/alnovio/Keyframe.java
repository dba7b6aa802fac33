package alnovio;

/**
 * One pose of a keyframed {@link BaseAnimation}: the transform and size that applyFrame copies onto
 * the animated component. The fields mirror those of {@link UiComponent}; flipX and flipY stand for
 * its horizontal and vertical flips.
 */
public class Keyframe {
	public float positionX;
	public float positionY;
	public float positionZ;

	public float rotationX;
	public float rotationY;
	public float rotationZ;

	public float pivotX;
	public float pivotY;

	public float scaleX = 1;
	public float scaleY = 1;
	public float scalePivotX;
	public float scalePivotY;

	public boolean flipX;
	public boolean flipY;

	public float width;
	public float height;
}
