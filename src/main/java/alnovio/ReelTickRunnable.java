/*
 * Runs one animation tick on the UI thread. tick runs first, then the sound plays for the advanced
 * frameIndex, then tickCount grows, so each tick sees the count of earlier ticks.
 */
package alnovio;

class ReelTickRunnable implements Runnable {
   final ReelAnimationTask task;

    ReelTickRunnable(ReelAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.tick();
        if(this.task.player != null && this.task.active) {
            int soundRes = this.task.mapToReel(this.task.frameIndex);
            this.task.player.playSound(soundRes, 0);
        }

        ++this.task.tickCount;
    }
}
