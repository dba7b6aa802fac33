package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

/**
 * Handles deck of {@link Bitmap} frames syncronized with time.
 */
public class FramesPlayer extends BitmapActor {
    public boolean loop = true;

    protected Bitmap[] frames = null;

    /** the loop start frame */
    private int loopStart = 0;
    private int frameIndex = 0;
    private RepeatingTimer timer;
    private int fps = -1;
    private boolean stopped = false;

    /**
     * ownsBitmap is false here. The size comes from the largest frame dimensions.
     */
    public FramesPlayer(StageView s, Bitmap... frames) {
        super(s);
        ownsBitmap = false;
        float[] wh = setFrames(false, frames);
        setSize(wh[0], wh[1]);
    }

    public FramesPlayer(StageView s, float w, float h) {
        super(s);
        ownsBitmap = false;
        setSize(w, h);
    }

    private int[] sequence;

    /** Shown only while playing; see setPlaying. */
    private boolean playing = true;

    /** Prevents the frame timer from being started again. */
    public void disablePlayback() {
        stopped = true;
    }

    /**
     * A null array throws. An empty array fails at sequence[0] in applyFrames.
     */
    public final float[] setFrames(boolean dispose, Bitmap... frames) {
        if (frames == null) {
            throw new NullPointerException("The UIFramesPlayer's frames must not be null");
        }
        return applyFrames(dispose, frames);
    }

    /**
     * Sets explicit list of frame indexes. Ignored unless more than one frame is set.
     * 
     * @param seq
     *            - only positive and within image range indexes are allowed.
     */
    public void setSequence(int... seq) {
        // Ignored with zero or one frame. Entries are not checked here; nextFrame checks them as
        // it reaches them.
        if (frames == null || frames.length <= 1)
            return;
        sequence = seq;
    }

    /**
     * Sets the number of frames to be animated per second.
     * 
     * @param fps
     */
    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Width and height are maxima taken separately: frames of 40x10 and 20x30 give 40x30. With
     * dispose set, the old frames are recycled before the new ones are stored. The sequence resets
     * to 0..n-1, showing the first frame.
     */
    private synchronized float[] applyFrames(boolean dispose, Bitmap... frames) {
        // configure size
        float maxw = 0, maxh = 0;
        for (int i = 0; i < frames.length; i++) {
            float w = frames[i].getWidth();
            float h = frames[i].getHeight();
            maxw = w > maxw ? w : maxw;
            maxh = h > maxh ? h : maxh;
        }
        this.setSize(maxw, maxh);

        if (dispose)
            releaseBitmap();

        this.frames = frames;
        this.sequence = new int[this.frames.length];

        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = i;
        }

        this.bitmap = this.frames[sequence[0]];

        return new float[] { maxw, maxh };
    }

    /**
     * No timer for a single frame or after disablePlayback. The old timer is closed first so two
     * timers never tick together.
     */
    private void restartTimer() {
        if (frames == null || frames.length <= 1 || stopped)
            return;

        if (timer != null) {
            timer.close3();
            timer = null;
        }

        timer = new RepeatingTimer(stageView);
        timer.addListener(ViewEventType.SCHEDULE, new FrameTickListener(this));

        // The default is 41 ms, about 24 fps. Otherwise 30 fps gives 33 ms, and fps 0 throws
        // ArithmeticException.
        if (fps == -1) {
            timer.configure(41L, 0);
        } else {
            timer.configure(1000 / fps, 0);
        }
    }

    private void setFrameIndex(int index) {
        frameIndex = index;
        this.bitmap = frames[sequence[frameIndex]];
    }

    /**
     * Shows one image, as a single frame that does not animate.
     */
    public void setImage(boolean dispose, Bitmap image) {
        setFrames(dispose, image);
    }

    /**
     * Drops the frames without recycling them, so new ones can be set; nothing is drawn until then.
     */
    public synchronized void clearFrames() {
        stopTimer();
        frames = null;
        bitmap = null;
        frameIndex = 0;
    }

    /**
     * Marks the player as playing its animation and shows it, or as idle and hides it.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        setVisible(playing);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRunning() {
        return timer == null ? false : timer.isRunning();
    }

    public void play() {
        // restart the timer.
        restartTimer();
        if (timer != null && !timer.isRunning())
            timer.restart();
    }

    /**
     * At the end of the sequence, a non-looping player stops on its last frame and dispatches
     * FINISHED. A looping player jumps to loopStart, whose entry is not checked.
     */
    public void nextFrame() {
        if (frames == null || frames.length == 0)
            return;

        frameIndex++;

        if (frameIndex >= sequence.length) {
            if (!loop) {
                this.stopTimer();
                this.dispatch(new ViewEvent(ViewEventType.FINISHED));
                frameIndex = sequence.length - 1;
            } else {
                frameIndex = this.loopStart;
            }
        } else {
            if (sequence[frameIndex] >= frames.length || sequence[frameIndex] < 0) {
                failBadSequence();
            }
        }

        bitmap = frames[sequence[frameIndex]];
    }

    private void failBadSequence() {
        StringBuilder message = new StringBuilder();

        message.append("[");
        for (int i = 0; i < sequence.length; i++) {
            message.append(sequence[i] + " ");
        }
        message.append("]");

        throw new IllegalStateException("Bad sequence " + message + " in " + this);
    }

    @Override
    public void setResource(int rid, boolean isBackground) {
    }

    public void stopTimer() {
        if (timer != null)
            timer.stopTimer();
    }

    /**
     * Stops the timer only when looping, then shows the first frame.
     */
    public void reset() {
        if (loop)
            stopTimer();

        setFrameIndex(0);
    }

    @Override
    public void close3() {
        super.close3();
        if (timer != null)
            timer.close3();
    }

    @Override
    public void releaseBitmap() {
        super.releaseBitmap();
        if (frames == null)
            return;

        for (Bitmap b : frames) {
            if (b != null) {
                b.recycle();
            }
        }

        // With frames null, nextFrame and restartTimer do nothing.
        frames = null;
    }
}
