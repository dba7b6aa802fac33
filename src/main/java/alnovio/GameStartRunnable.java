/*
 * Deferred work for GameStartTask: sets the shared settings' snapshot value to 1, asks the owner's
 * activity to stop, then has that activity's helper take a snapshot, in that order.
 */
package alnovio;

import com.telletia.slotmachines.activities.GameActivity;

class GameStartRunnable implements Runnable {
    private final GameSettings2 state;
    /**
     * Enclosing instance.
     */
    final GameStartTask owner;

    GameStartRunnable(final GameStartTask owner, final GameSettings2 state) {
        this.owner = owner;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.state.setSnapshot((byte) 1);
        GameActivity.requestStop(this.owner.activity);
        GameActivity.getHelperFor(this.owner.activity).takeSnapshot();
    }
}
