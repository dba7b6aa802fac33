/*
 * Action that tears a game down in three ordered steps: release the activity's image cache, call
 * sendTextAndReset with null on the slot data store, then exit the game; execute returns false.
 */
package alnovio;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class GameTeardownTask extends ActionResult {
    final GameActivity activity;

    public GameTeardownTask(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override // alnovio.ActionResult
    protected boolean execute() {
        this.activity.releaseImageCache();
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendTextAndReset(null);
        this.activity.exitGame();
        return false;
    }
}
