/*
 * Base for the wheel's light animations. Constructing a task sets the dialog's reel state at once.
 * The timer calls run on its own thread, and run posts a ReelTickRunnable to the UI thread to call
 * tick, play a reel sound while active is set, and count the tick. cancel also clears the lights
 * and the counters.
 */
package alnovio;

import android.view.View;
import android.widget.ImageView;

import java.util.TimerTask;

public abstract class ReelAnimationTask extends TimerTask {
   protected WheelOfFortuneDialog host;
   protected int frameIndex;
   protected int tickCount;
   /**
    * While true, each tick plays the sound for the current frame through player.
    */
   protected boolean active = false;
   protected SoundPoolWrapper player;
   /**
    * Step of the subclass's own state machine. cancel resets it to 0.
    */
   protected int phase;

    public ReelAnimationTask(WheelOfFortuneDialog host, ReelState state) {
        this.host = host;
        host.setState(state);
        this.player = host.getResourceLoader();
    }

    @Override
    public void run() {
        // Ticks are skipped once the dialog has no activity.
        if(this.host != null && this.host.getActivity() != null) {
            this.host.getActivity().runOnUiThread(new ReelTickRunnable(this));
        }

    }

    @Override
    public boolean cancel() {
        // Lights and counters are cleared before the timer itself is cancelled.
        this.reset();
        return super.cancel();
    }

    protected void reset() {
        this.hideAllFrames();
        this.frameIndex = 0;
        this.phase = 0;
        this.tickCount = 0;
    }

    protected void hideAllFrames() {
        for (ImageView frame : this.host.getSliceImages()) {
            frame.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Maps a slice index from 0 to 11 to one of eight sound ids, so the host array needs at least
     * eight entries. Slices 1/11, 2/10, 4/9 and 6/8 share a sound; 0, 3, 5 and 7 each have their
     * own; any other index gets entry 0.
     */
    protected int mapToReel(int frameIndex) {
        int[] reelSounds = this.host.getSliceResIds();
        int resId;
        switch(frameIndex) {
            case 0:
                resId = reelSounds[0];
                break;
            case 1:
            case 11:
                resId = reelSounds[1];
                break;
            case 2:
            case 10:
                resId = reelSounds[2];
                break;
            case 3:
                resId = reelSounds[3];
                break;
            case 4:
            case 9:
                resId = reelSounds[4];
                break;
            case 5:
                resId = reelSounds[5];
                break;
            case 6:
            case 8:
                resId = reelSounds[6];
                break;
            case 7:
                resId = reelSounds[7];
                break;
            default:
                resId = reelSounds[0];
        }

        return resId;
    }

    protected abstract void tick();
}
