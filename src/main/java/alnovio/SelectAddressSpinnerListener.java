/*
 * Stores the selected spinner entry in the static SelectAddressGenActivity.lastUri, but only once
 * the activity's navigating flag is set; the first selection sets that flag instead. Android calls
 * onItemSelected when the spinner is first set up, so that call does not overwrite lastUri.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class SelectAddressSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SelectAddressGenActivity activity;

    public SelectAddressSpinnerListener( SelectAddressGenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View itemView, int position, long id) {
        // The first selection only marks the spinner as initialized
        if (SelectAddressGenActivity.isNavigating(activity)) {
            // The cast requires the adapter to hold String items; any other type throws
            // ClassCastException.
            SelectAddressGenActivity.lastUri = (String) adapterView.getItemAtPosition(position);
        } else {
            SelectAddressGenActivity.setNavigating(activity, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
