/*
 * Action whose execute posts a GameStartRunnable, sharing this task's activity and settings, to a
 * new Handler and returns false; the runnable runs later on the calling thread's looper.
 */
package alnovio;

import android.os.Handler;

import com.telletia.slotmachines.activities.GameActivity;

public class GameStartTask extends ActionResult
{
    final GameActivity activity;
    private final GameSettings2 state;

    public GameStartTask(final GameActivity activity, final GameSettings2 state)
    {
        this.activity = activity;
        this.state = state;
    }

    @Override
    protected boolean execute()
    {
        new Handler().post(new GameStartRunnable(this, this.state));
        return false;
    }
}
