/*
 * Checked-change listener bound to a server selection activity; its handler reads neither the
 * toggle nor its checked state.
 */
package alnovio;

import android.widget.CompoundButton;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class SelectAddressFirstToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SelectAddressGenActivity activity;

    public SelectAddressFirstToggleListener( SelectAddressGenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
    }
}
