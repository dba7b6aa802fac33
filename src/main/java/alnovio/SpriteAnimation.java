/*
 * Plays a sprite sheet: one bitmap cut into frameCount equal frames, laid side by side or, when
 * horizontal is true, stacked top to bottom. A RepeatingTimer sends SCHEDULE events to onEvent.
 * Each event steps the frame forward, or backward when reversed is set. A non-looping run stops
 * the timer at the end and dispatches FINISHED. drawContent hands only the current frame's region
 * to SpriteRenderer.drawAligned, offset according to the alignment bits.
 */
package alnovio;

import android.graphics.Canvas;

import com.telletia.infra.engine.components.StageView;

public class SpriteAnimation extends BitmapActor implements FragmentEventListener {
    protected boolean horizontal;
    protected boolean looping;
    public boolean reversed = false;
    private float frameWidth;
    private float frameHeight;
    /**
     * Integer.MIN_VALUE means no frame. setFrame stores it for an out-of-range index. While it is
     * set, stepping does nothing and drawContent draws nothing, until setFrame or reset chooses a
     * valid frame.
     */
    private int frameIndex;
    private int frameCount;
    private RepeatingTimer scheduler;
    public int alignment = 0;
    /**
     * Stays false while the constructor's setResource runs, so the setSize call it triggers is
     * ignored before frameCount is known.
     */
    private boolean initialized2;

    public SpriteAnimation(StageView view, int resId, boolean fromContentResolver, int frameCount, boolean loop, boolean horizontal) {
        super(view);
        setResource(resId, fromContentResolver);
        init(frameCount, loop, horizontal);
    }

    @Override
    public strictfp void setAlpha(float value) {
        invalidate();
        super.setAlpha(value);
    }

    public void nextFrame() {
        if (this.frameIndex != Integer.MIN_VALUE) {
            invalidate();
            this.frameIndex++;
            // Without looping and with frameCount 4, index 3 steps to 4. It is clamped back to 3,
            // the timer stops, and FINISHED is sent once.
            if (this.frameIndex >= this.frameCount) {
                if (this.looping) {
                    this.frameIndex = 0;
                } else {
                    this.scheduler.stopTimer();
                    this.frameIndex = this.frameCount - 1;
                    dispatch(new ViewEvent(ViewEventType.FINISHED));
                }
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            case 5:
                handleEvent((ViewEvent) event);
                return;
            default:
                return;
        }
    }

    public void previousFrame() {
        if (this.frameIndex != Integer.MIN_VALUE) {
            invalidate();
            this.frameIndex--;
            if (this.frameIndex < 0) {
                if (this.looping) {
                    this.frameIndex = this.frameCount - 1;
                } else {
                    this.scheduler.stopTimer();
                    this.frameIndex = 0;
                    dispatch(new ViewEvent(ViewEventType.FINISHED));
                }
            }
        }
    }

    public void reset() {
        this.frameIndex = 0;
        invalidate();
        this.scheduler.stopTimer();
    }

    public void setFrame(int index) {
        invalidate();
        if (index < 0 || index >= this.frameCount) {
            this.frameIndex = Integer.MIN_VALUE;
        } else {
            this.frameIndex = index;
        }
    }

    @Override
    public void setSize(float width, float height) {
        // When a bitmap is set, the width and height passed in are ignored and layoutFrames picks
        // the size instead.
        if (this.initialized2) {
            if (this.bitmap == null) {
                super.setSize(width, height);
            } else {
                layoutFrames();
            }
        }
    }

    private void init(int frameCount, boolean loop, boolean horizontal) {
        this.initialized2 = true;
        this.frameCount = frameCount;
        this.looping = loop;
        this.horizontal = horizontal;
        // Created and subscribed before reset, because reset calls stopTimer on it.
        this.scheduler = new RepeatingTimer(this.stageView);
        this.scheduler.addEventListener(ViewEventType.SCHEDULE, this);
        reset();
        layoutFrames();
        setSize(this.frameWidth, this.frameHeight);
    }

    private void handleEvent(ViewEvent e) {
        switch (e.getType11()) {
            case SCHEDULE:
                if (!this.reversed) {
                    nextFrame();
                    return;
                } else {
                    previousFrame();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Frame sizes use integer division, so a 100-pixel-high sheet with 3 frames gives 33-pixel
     * frames. A frameCount of zero or less keeps the old frame size.
     */
    private void layoutFrames() {
        if (this.bitmap != null) {
            if (this.frameCount > 0) {
                if (this.horizontal) {
                    this.frameHeight = (float) (this.bitmap.getHeight() / this.frameCount);
                    this.frameWidth = (float) this.bitmap.getWidth();
                } else {
                    this.frameHeight = (float) this.bitmap.getHeight();
                    this.frameWidth = (float) (this.bitmap.getWidth() / this.frameCount);
                }
            }
            // Each dimension toggles. If the actor is exactly as wide as the bitmap it shrinks to
            // one frame; otherwise it takes the whole bitmap width. For a 400x100 sheet of 4
            // side-by-side frames, a width of 0 becomes 400, and the next call turns 400 into 100.
            super.setSize(getWidth2() == ((float) this.bitmap.getWidth()) ? this.frameWidth : (float) this.bitmap.getWidth(), getHeight2() == ((float) this.bitmap.getHeight()) ? this.frameHeight : (float) this.bitmap.getHeight());
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (this.bitmap != null && this.frameIndex != Integer.MIN_VALUE) {
            float dx = 0.0f;
            float dy = 0.0f;
            // Anchor bits: 1 = horizontal center, 8 = right, 2 = vertical center, 32 = bottom
            if ((this.alignment & 1) == 1) {
                dx = 0.0f + (getWidth2() / 2.0f);
            } else if ((this.alignment & 8) == 8) {
                dx = 0.0f + getWidth2();
            }
            if ((this.alignment & 2) == 2) {
                dy = 0.0f + (getHeight2() / 2.0f);
            } else if ((this.alignment & 32) == 32) {
                dy = 0.0f + getHeight2();
            }
            // The source origin is frameIndex times the frame height down the sheet, or frameIndex
            // times the frame width across it; frame 2 of 100-pixel frames starts at 200.
            if (this.horizontal) {
                SpriteRenderer.drawAligned(canvas, this.bitmap, 0.0f, ((float) this.frameIndex) * this.frameHeight, this.frameWidth, this.frameHeight, dx, dy, this.alignment, this.paint);
            } else {
                SpriteRenderer.drawAligned(canvas, this.bitmap, ((float) this.frameIndex) * this.frameWidth, 0.0f, this.frameWidth, this.frameHeight, dx, dy, this.alignment, this.paint);
            }
        }
    }
}
