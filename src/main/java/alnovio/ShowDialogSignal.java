/*
 * Signal that builds screen 12 through ScreenNavigator2 for the bound activity, shows it as a
 * dialog fragment and returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class ShowDialogSignal extends Signal2 {


    final BaseActivity activity;

    public ShowDialogSignal( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        activity.showDialogFragment(ScreenNavigator2.buildScreen(activity, 12).build());
        return false;
    }
}
