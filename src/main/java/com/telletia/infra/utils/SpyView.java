/*
 * Measures the real screen size the first time this image view is drawn and then announces it. On
 * that first draw it orders the canvas sides by the application's landscape flag, stores them as
 * shared values "ScreenWidthActual" and "ScreenHeightActual", and dispatches a FINISHED ViewEvent
 * through an EventDispatcher to listeners registered with trackEvent. Later draws only do the
 * normal image drawing.
 */
package com.telletia.infra.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;

import alnovio.Disposable;
import alnovio.Event;
import alnovio.EventDispatcher;
import alnovio.StateTracker;
import alnovio.FragmentEventListener;
import alnovio.ViewEvent;
import alnovio.ViewEventType;

public class SpyView extends ImageView implements Disposable, StateTracker {
    private final ViewEvent state = new ViewEvent(ViewEventType.FINISHED);
    private EventDispatcher delegate = new EventDispatcher(this);
    /**
     * Cleared on the first draw even in edit mode, so the measurement and event happen at most
     * once per instance.
     */
    boolean firstDraw = true;

    public SpyView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
            if (isInEditMode()) {
                // In an editor preview nothing is stored and no event is sent.
                return;
            }
            int actualWidth, actualHeight;
            // The orientation flag decides which side is which: a 1080x1920 canvas in landscape
            // yields width 1920 and height 1080.
            if (BaseApplication.getInstance().isLandscape()) {
                actualWidth = Math.max(canvas.getWidth(), canvas.getHeight());
                actualHeight = Math.min(canvas.getWidth(), canvas.getHeight());
            } else {
                actualWidth = Math.min(canvas.getWidth(), canvas.getHeight());
                actualHeight = Math.max(canvas.getWidth(), canvas.getHeight());
            }
            BaseApplication.putSharedValue("ScreenHeightActual", actualHeight);
            BaseApplication.putSharedValue("ScreenWidthActual", actualWidth);
            // Listeners must be registered through trackEvent before the first draw to receive
            // this event.
            forwardEvent(state);
        }
    }

    @Override
    public String getKey() {
        return "openingImageViewId";
    }

    public void trackEvent(Enum<?> eventName, FragmentEventListener listener) {
        delegate.addListener(eventName, listener);
    }

    public void forwardEvent(Event event) {
        delegate.dispatch(event);
    }

    @Override
    public void dispose() {
        // Closes the dispatcher; calling it ends this view's event delivery.
        delegate.close3();
    }

    @Override
    public void onUpdate() {
        delegate.onUpdate();
    }

    public SpyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
