package alnovio;

/**
 * Advances the player by one frame on each timer tick.
 */
class FrameTickListener implements FragmentEventListener {

    final FramesPlayer player;

    FrameTickListener(FramesPlayer ppf) {
        this.player = ppf;
    }

    @Override
    public void onEvent(Event se) {
        player.nextFrame();
        // Marks the tick as consumed after the frame advances.
        se.propagating = false;
    }
}
