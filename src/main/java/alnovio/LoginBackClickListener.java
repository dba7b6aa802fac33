/*
 * Click handler for the login screen's back control that passes every click to the activity's own
 * back handling.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

public class LoginBackClickListener implements View.OnClickListener {
    final SlotLoginRegisterActivity activity;

    public LoginBackClickListener(SlotLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
