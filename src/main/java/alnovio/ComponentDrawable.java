/*
 * Wraps a UiComponent as an Android Drawable so that UiComponent.draw can paint it either straight
 * onto the canvas or into its cache canvas, in both cases through drawContent.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Custom drawable which renders the UiComponent logic.
 */
strictfp class ComponentDrawable extends Drawable {

    final UiComponent owner;

    ComponentDrawable(UiComponent component) {
        owner = component;
    }

    /**
     * Colour filter and alpha are ignored here; the component's own Paint carries alpha instead.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(Canvas canvas) {
        owner.drawContent(canvas);
    }
}
