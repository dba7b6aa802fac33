/*
 * Signal that resets the guest account state, then exits the app from the bound activity with
 * false, and returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class ResetSignal extends Signal2 {

    final BaseActivity activity;

    public ResetSignal( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        AccountManager2.getInstance().resetGuestState();
        BaseApplication.getInstance().exitApp(activity, false);
        return false;
    }
}
