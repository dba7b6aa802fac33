/*
 * Signal that, when executed, calls connectWithDefaults(2) on the shared ServerConnector and
 * returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class ServiceCallSignal extends Signal2 {

    final BaseActivity activity;

    public ServiceCallSignal( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        ServerConnector.getInstance().connectWithDefaults(2);
        return false;
    }
}
