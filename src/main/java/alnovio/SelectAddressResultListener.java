/*
 * Fragment event listener that restarts the server selection activity on every event, whatever the
 * event holds.
 */
package alnovio;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class SelectAddressResultListener implements FragmentEventListener {

    final SelectAddressGenActivity activity;

    public SelectAddressResultListener( SelectAddressGenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Event event) {
        SelectAddressGenActivity.restartActivity(activity);
    }
}
