/*
 * Runnable that, when run, passes its stored popup to the activity's delegate for display, so the
 * display can be posted to run later.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class ActivityDispatchTask implements Runnable {

    final BaseActivity activity;
    private final ServerPopup dispatchedTask;

    public ActivityDispatchTask( BaseActivity activity, ServerPopup dispatchedTask ) {
        this.activity = activity;
        this.dispatchedTask = dispatchedTask;
    }

    @Override
    public void run() {
        activity.activityDelegate.displayPopup(dispatchedTask);
    }
}
