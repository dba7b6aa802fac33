/*
 * Records a UiComponent's size limits, rotation, scale, pivot and flip values so that a later
 * matches call can tell whether any of them has changed since copyFrom.
 */
package alnovio;

public class ActorSnapshot {
    private float rotationX;
    private float rotationY;
    private float minWidth;
    private float minHeight;
    private float rotationZ;
    private float pivotX;
    private float pivotY;
    private float scalePivotX;
    private float scalePivotY;
    private float maxWidth;
    private float maxHeight;
    private float scaleX;
    private float scaleY;
    private boolean flipX;
    private boolean flipY;

    /**
     * Run this before relying on matches; until then every field holds zero or false. flipX takes
     * the view's flipVertically and flipY its flipHorizontally, and matches pairs them the same
     * way.
     */
    public void copyFrom(UiComponent view) {
        this.minWidth = view.minWidth;
        this.minHeight = view.minHeight;

        this.rotationX = view.rotationX;
        this.rotationY = view.rotationY;
        this.rotationZ = view.rotationZ;
        this.maxWidth = view.maxWidth;
        this.maxHeight = view.maxHeight;
        this.scaleX = view.scaleX;
        this.scalePivotX = view.scalePivotX;
        this.scalePivotY = view.scalePivotY;
        this.scaleY = view.scaleY;
        this.pivotX = view.pivotX;
        this.pivotY = view.pivotY;
        this.flipX = view.flipVertically;
        this.flipY = view.flipHorizontally;
    }

    /**
     * Floats are compared with ==, so a NaN in any field never matches, and 0.0f matches -0.0f.
     */
    public boolean matches(UiComponent view) {
        return this.maxWidth == view.maxWidth && this.maxHeight == view.maxHeight && this.minWidth == view.minWidth && this.minHeight == view.minHeight
                && this.rotationX == view.rotationX && this.rotationY == view.rotationY && this.rotationZ == view.rotationZ
                && this.scaleX == view.scaleX && this.scalePivotX == view.scalePivotX && this.scalePivotY == view.scalePivotY
                && this.scaleY == view.scaleY && this.pivotX == view.pivotX && this.pivotY == view.pivotY
                && this.flipX == view.flipVertically && this.flipY == view.flipHorizontally;
    }
}
