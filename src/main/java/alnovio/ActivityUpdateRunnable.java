/*
 * Runnable that, when run, calls onSpinSettled on the game view of the GameActivity passed to its
 * constructor.
 */
package alnovio;

import com.telletia.slotmachines.activities.GameActivity;

public class ActivityUpdateRunnable implements Runnable {
    final GameActivity activity;

    public ActivityUpdateRunnable(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public void run() {
        this.activity.getGameView().onSpinSettled();
    }
}
