package alnovio;

import android.graphics.Canvas;

import com.telletia.infra.engine.components.StageView;

/** Clips the children to the bounds of the group. */
public abstract class ClippedGroup extends UiGroup {

    /**
     * Width and height must be set before layoutAll runs, or it throws.
     */
    public ClippedGroup(StageView s) {
        super(s);
    }

    public ClippedGroup(StageView s, float w, float h) {
        super(s, w, h);
    }

    /** Only touches inside the group bounds are handled. */
    @Override
    public boolean handleTouch(TouchEvent ev) {
        // The event is in the parent's coordinates, as is this group's position. Touches outside
        // the group's scaled bounds are never handled.
        if (containsPoint(ev.x, ev.y)) {
            return super.handleTouch(ev);
        }

        return false;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // saves current canvas, so it can be restored later
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        // Local coordinates and unscaled size, since applyTransform already ran. The save before
        // this call and the restore after it keep the clip from affecting later drawing.
        canvas.clipRect(0, 0, getWidth2(), getHeight2());

        // draw children.
        super.drawContent(canvas);

        // restore the canvas
        canvas.restore();
    }

}
