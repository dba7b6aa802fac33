/*
 * Runnable that reapplies the bound activity's fullscreen flags each time it runs, so it can be
 * posted to a handler.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class BaseActivityRunnable implements Runnable {

    final BaseActivity activity;

    public BaseActivityRunnable( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyFullscreenFlags();
    }
}
