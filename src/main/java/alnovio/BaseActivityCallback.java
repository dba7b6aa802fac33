/*
 * Fragment event listener that passes every event it receives straight to the bound activity's
 * handleEvent.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

public class BaseActivityCallback implements FragmentEventListener {

    final BaseActivity activity;

    public BaseActivityCallback( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Event event) {
        activity.handleEvent(event);
    }
}
