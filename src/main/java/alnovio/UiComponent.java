package alnovio;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

/**
 * Base class of the stage components: position, size, transformations, optional bitmap cache and touch handling.
 * <p>
 * Subclasses draw themselves in {@link #drawContent(Canvas)} and place themselves in {@link #layout(ScreenResolution)}.
 * </p>
 */
public abstract class UiComponent extends EventDispatcher {
    /**
     * Shared by all instances and created by the first constructor. After clearSizeEvent the next
     * constructor recreates it.
     */
    private static ViewEvent sizeChangedEvent;

    /**
     * These temporaries are shared by every component. applyTransform saves and restores the
     * camera, so components must be drawn from one thread at a time.
     */
    private static Camera tempCamera = new Camera();
    private static Matrix tempMatrix = new Matrix();

    private Event clickEvent;
    private float alpha;
    private Drawable drawable;

    private boolean dirtyFlag;

    protected StageView stageView;

    public float maxWidth = 32767.0F;

    public float maxHeight = 32767.0F;

    /**
     * -32768 also serves as the "unset" marker for width and height.
     */
    public float minWidth = -32768.0F;

    public float minHeight = -32768.0F;

    public float positionX;

    public float positionY;

    public float positionZ;

    /** The rotation operated around the x axis */
    public float rotationX = 0;

    /** The rotation operated around the y axis */
    public float rotationY = 0;

    /** The rotation operated around the z axis */
    public float rotationZ = 0;

    /** The pivot point of the rotation, relative to the upper-left corner of the component. */
    public float pivotX = 0;

    /** The pivot point of the rotation, relative to the upper-left corner of the component. */
    public float pivotY = 0;

    /** The pivot of the scale operation. The point is relative to displayed image upperleft. */
    public float scalePivotX = 0;

    /** The vertical scale factor. */
    public float scaleY = 1;

    /** The horizontal scale factor. */
    public float scaleX = 1;

    /** The pivot of the scale operation. The point is relative to displayed image upperleft. */
    public float scalePivotY = 0;

    public boolean flipVertically = false;
    public boolean flipHorizontally = false;

    /**
     * Separate from dirtyFlag, which touch handling sets while pressed. This flag makes draw
     * refresh the cache when isDetached.
     */
    public boolean dirty = false;

    /**
     * Off by default, so touches are ignored until the component is enabled.
     */
    public boolean enabled = false;

    /**
     * -32768 means unset. setSize refuses it, and layoutAll throws while it remains.
     */
    private float width = -32768.0F;

    private float height = -32768.0F;

    public boolean layoutDone = false;

    protected boolean visible = true;

    /**
     * Position in the parent's children list, or -1 when there is no parent.
     */
    int index = -1;

    protected UiGroup parent = null;

    boolean isGroup = false;

    /** Whether the component is drawn through a cache bitmap. */
    private boolean cacheEnabled = false;

    private boolean cacheDirty = false;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;

    private ActorSnapshot hitRegion = new ActorSnapshot();
    private boolean initialized = false;

    private boolean pressed = false;

    protected Paint paint;

    /**
     * The stage's base paint is copied, so per-component alpha does not change other components.
     * The component also registers itself with the stage.
     */
    public UiComponent(StageView stageview) {
        this.stageView = stageview;
        this.drawable = new ComponentDrawable(this);
        paint = new Paint();
        paint.set(stageview.paint); // get the base paint of the StageView.

        clickEvent = new ViewEvent(ViewEventType.CLICK);
        stageview.addChild(this);

        if (sizeChangedEvent == null)
            sizeChangedEvent = new ViewEvent(ViewEventType.SIZE_CHANGED);
    }

    /**
     * onInit runs at most once, whether triggered by addChild or initAll.
     */
    void ensureInit() {
        if (!initialized) {
            initialized = true;
            onInit();
        }
    }

    /** This is the callback to custom initialization. */
    protected void onInit() {

    }

    @Override
    public String toString() {
        return getPath();
    }

    public float getAlpha2() {
        return alpha;
    }

    public Paint getPaint2() {
        return paint;
    }

    public UiComponent getParent() {
        return parent;
    }

    /** Returns the visibilty status of the component. */
    public boolean isVisible() {
        return visible;
    }

    protected void updateCache(ScreenResolution resolution) {

    }

    /**
     * True when the snapshot taken at the last cache update no longer matches the component.
     */
    protected boolean isDetached() {
        return !hitRegion.matches(this);
    }

    /**
     * Set position in pixels from the UiGroup top-left corner.
     */
    public void setPosition(float x, float y) {
        // Positioning is only allowed after layout has marked this component. layoutAll and a late
        // addChild do that.
        if (!layoutDone) {
            throw new IllegalStateException("The component MUST perform initLayout() before moving !!! To crawl before you can walk...!!!");
        }
        positionX = x;
        positionY = y;
    }

    public void setAlignment(float dx, float dy, HAlign halign, VAlign valign) {
        if (!layoutDone) {
            throw new IllegalStateException("The component MUST perform initLayout() before moving !!! To crawl before you can walk...!!! " + this.getPath());
        }

        positionX = alignX(dx, halign);
        positionY = alignY(dy, valign);
    }

    /**
     * dx is an offset from the chosen edge. With parent width 100 and own width 40: CENTER with dx
     * 5 gives 35, and RIGHT with dx 5 gives 55. Needs a parent for CENTER and RIGHT.
     */
    public float alignX(float dx, HAlign halign) {
        float x = dx;

        switch (halign) {
            case LEFT:
                break;
            case CENTER:
                x = dx + (parent.getScaledWidth() - this.getScaledWidth()) / 2;
                break;
            case RIGHT:
                x = parent.getScaledWidth() - this.getScaledWidth() - dx;
                break;
        }

        return x;
    }

    /**
     * Same as alignX, using scaled heights. BOTTOM measures dy up from the parent's bottom edge.
     */
    public float alignY(float dy, VAlign valign) {
        float y = dy;

        switch (valign) {
            case TOP:
                break;
            case CENTER:
                y = dy + (parent.getScaledHeight() - this.getScaledHeight()) / 2;
                break;
            case BOTTOM:
                y = parent.getScaledHeight() - this.getScaledHeight() - dy;
                break;
        }

        return y;
    }

    /** Translates the position of the UiComponent by dx/dy. */
    public void translate(float dx, float dy) {
        if (!layoutDone) {
            throw new IllegalStateException("The component MUST perform initLayout() before moving !!! To crawl before you can walk...!!!");
        }
        positionX += dx;
        positionY += dy;
    }

    /** Marks the cache as dirty so it is repainted on the next draw, up the group hierarchy. */
    public void invalidate() {
        // propgate status change up the group hierarchy.
        cacheDirty = true;
        // Walks up to the root, so every cached ancestor repaints as well.
        if (parent != null)
            parent.invalidate();
    }

    /** Paints the component on the Canvas, through the cache bitmap when caching is enabled. */
    public final void draw(Canvas canvas) {
        // skip the hidden objects
        if (!visible)
            return;

        float left = this.positionX;
        float top = this.positionY;
        float right = left + this.getScaledWidth();
        float bottom = top + this.getScaledHeight();

        // Bounds are position plus scaled size. Rotation, flips and pivots are not included.
        if (canvas.quickReject(left, top, right, bottom, Canvas.EdgeType.BW))
            return;

        // Cache refresh runs only while dirty is set and the snapshot is stale. The snapshot is
        // then retaken.
        if (dirty && this.isDetached()) {
            ScreenResolution res = BaseApplication.getInstance().getRenderer().getScreenRes();
            updateCache(res);
            hitRegion.copyFrom(this);
        }

        // affect matrix
        int state = canvas.save(Canvas.MATRIX_SAVE_FLAG);

        applyTransform(canvas);

        // Draws directly while no cache canvas exists, for example when a dimension is not
        // positive.
        if (!isCached() || cacheCanvas == null) {
            // draw it.
            if (drawable != null)
                drawable.draw(canvas);
        } else {
            if (cacheDirty) {
                // update and clean the bitmap.
                cacheDirty = false;
                // Cleared first so pixels from the previous frame do not remain.
                cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawable.draw(cacheCanvas);
            }

            // draw the repainted bitmap.
            canvas.drawBitmap(this.cacheBitmap, BitmapActor.identityMatrix, paint);
        }

        canvas.restoreToCount(state);
    }

    /**
     * Order: translate, flip, scale, then the 3D rotation about the pivot. Changing the order
     * changes the result.
     */
    private void applyTransform(Canvas canvas) {
        // apply the transformation matrix
        canvas.translate(Math.round(this.positionX), Math.round(this.positionY));

        if (flipHorizontally || flipVertically) {
            // Mirrors around the centre of the unscaled size.
            canvas.scale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1, width / 2, height / 2);
        }

        canvas.scale(scaleX, scaleY, this.scalePivotX, scalePivotY);

        // The camera is used only when some rotation or depth is set.
        if ((rotationX != 0) || (rotationY != 0) || (rotationZ != 0) || (positionZ != 0)) {
            tempCamera.save();
            tempCamera.translate(0f, 0f, positionZ);
            tempCamera.rotateX(rotationX);
            tempCamera.rotateY(rotationY);
            tempCamera.rotateZ(rotationZ);

            canvas.translate(pivotX, pivotY);

            // Under hardware acceleration the camera matrix is concatenated. Otherwise the camera
            // applies itself to the canvas.
            if (StageView.hardwareAccelerated) {
                tempCamera.getMatrix(tempMatrix);
                canvas.concat(tempMatrix);
            } else {
                tempCamera.applyToCanvas(canvas);
            }
            canvas.translate(-pivotX, -pivotY);

            // Restores the shared camera, so the next component starts clean.
            tempCamera.restore();
        }
    }

    /**
     * Dispatches the touch event. A press followed by a release inside the component dispatches ViewEventType.CLICK.
     * 
     * @param ev
     * 
     * @return - true to consume the event
     * 
     */
    boolean handleTouch(TouchEvent ev) {

        // A click needs a down and an up that both hit. An up always clears pressed and dirtyFlag.
        // Moving out clears dirtyFlag but keeps pressed, so coming back inside highlights again.
        boolean consume = false;

        if (enabled && visible) {
            final float absx = ev.x;
            final float absy = ev.y;

            boolean hit = containsPoint(absx, absy);
            switch (ev.pointerId) {
                case MotionEvent.ACTION_DOWN:
                    if (hit) {
                        this.setDirty(true);
                        pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    this.setDirty(false);
                    if (hit) {
                        if (pressed)
                            this.dispatch(clickEvent);
                        pressed = false;
                    }
                    pressed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressed && hit) {
                        this.setDirty(true);
                    } else {
                        this.setDirty(false);
                    }
                    break;
            }

            if (hit) {
                dispatch(ev);
                // Consumed only when a listener stopped propagation.
                consume = !ev.propagating;
            }
        }
        return consume;
    }

    /**
     * Tests if point at (absx, absy) lies within the scaled bounds of the component. Children are ignored in containment test.
     * 
     * @param absx
     *            - the x coordinate
     * @param absy
     *            - the y coordinate
     */
    public boolean containsPoint(float absx, float absy) {
        // Edges are inclusive and use the scaled size. Position 10, width 20 and scaleX 2 cover x
        // from 10 to 50.
        return (this.positionX <= absx) && (this.positionY <= absy) && (this.positionX + this.getScaledWidth() >= absx) && (this.positionY + this.getScaledHeight() >= absy);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Maps 0..1 to 0..255, so 0.5 gives 128.
        int alphar = Math.round(255 * alpha);
        paint.setAlpha(alphar);
    }

    /**
     * Later setAlpha calls change the new paint, not the copy made in the constructor.
     */
    public void setPaint(Paint npaint) {
        this.paint = npaint;
    }

    /**
     * Sets the unscaled element size, clamped to the min/max bounds.
     * 
     * @param w
     *            - the display element width.
     * @param h
     *            - the display element height.
     */
    public void setSize(float w, float h) {

        // The unset marker is refused, and other values are clamped. With maxWidth 100, a width of
        // 150 becomes 100.
        if (w == -32768.0F || h == -32768.0F) {
            throw new IllegalArgumentException("What is this size?? Can't set size to uninitialized value");
        }

        if (w < minWidth) {
            w = minWidth;
        } else if (w > maxWidth) {
            w = maxWidth;
        }

        if (h < minHeight) {
            h = minHeight;
        } else if (h > maxHeight) {
            h = maxHeight;
        }

        // The event and the cache rebuild happen only when the size actually changes.
        if (width != w || height != h) {
            this.width = w;
            this.height = h;
            this.dispatch(sizeChangedEvent);

            if (isCached()) {
                releaseCache();
                // only when both dimensions are positive
                if (getHeight2() > 0 && getWidth2() > 0) {
                    // create the cache bitmap
                    this.cacheBitmap = Bitmap.createBitmap(Math.round(getWidth2()), Math.round(getHeight2()), Bitmap.Config.ARGB_8888);
                    this.cacheCanvas = new Canvas(cacheBitmap);
                }
            }
        }
    }

    /**
     * Until another component is constructed, setSize dispatches a null event.
     */
    public static void clearSizeEvent() {
        sizeChangedEvent = null;
    }

    /**
     * Touches reach the component only while it is enabled.
     */
    public void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * Only a real change notifies the parent, which then updates its draw list.
     */
    public void setVisible(boolean v) {
        if (v != visible) {
            visible = v;
            propagateChange(this);
        }
    }

    void propagateChange(UiComponent ch) {
        if (parent != null) {
            parent.onChildChanged(ch);
        }
    }

    void setParent(UiGroup g) {
        this.parent = g;
    }

    /** Returns the scaled width of the component in pixels. */
    public float getScaledWidth() {
        return width * scaleX;
    }

    /** Returns the scaled height of the component in pixels. */
    public float getScaledHeight() {
        return height * scaleY;
    }

    public float getWidth2() {
        return width;
    }

    public float getHeight2() {
        return height;
    }

    /** Returns the path of the object (seperated by a .). */
    public String getPath() {
        // Groups append their child count, as in "stage(2).button".
        return parent != null ? parent.getPath() + "." + this.dispatcherName : this.dispatcherName;
    }

    /**
     * Close the fragment component. This routine is used as a distructor for the object.
     * 
     **/
    @Override
    public void close3() {
        // The stage reference is nulled, so a second close skips the stage removal.
        super.close3();

        if (stageView != null)
            stageView.removeChild(this);

        stageView = null;
        this.releaseCache();
    }

    boolean isDirty() {
        return dirtyFlag;
    }

    void setDirty(boolean d) {
        dirtyFlag = d;
    }

    public boolean isCached() {
        return cacheEnabled;
    }

    private void releaseCache() {
        if (cacheBitmap != null) {
            // Recycled pixels cannot be drawn again, so both references are dropped.
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
        cacheCanvas = null;
    }

    protected abstract void drawContent(Canvas canvas);

    protected abstract void layout(ScreenResolution res);
}
