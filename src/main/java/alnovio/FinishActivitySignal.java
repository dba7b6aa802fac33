/*
 * Signal that finishes the bound activity when executed, then returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class FinishActivitySignal extends Signal2 {

    final BaseActivity activity;

    public FinishActivitySignal( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        activity.finish();
        return false;
    }
}
