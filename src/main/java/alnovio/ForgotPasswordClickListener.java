/*
 * Opens a new forgot-password dialog fragment under the tag forgot_password_fragment, but only
 * when the login screen is not processing a request.
 */
package alnovio;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

public class ForgotPasswordClickListener implements View.OnClickListener {
    final SlotLoginRegisterActivity activity;

    public ForgotPasswordClickListener(SlotLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks made while a submit is still running are ignored, so the dialog cannot be opened
        // over a pending request.
        if (!SlotLoginRegisterActivity.isProcessing(activity)) {
            FragmentManager fm = activity.getSupportFragmentManager();
            ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog();
            forgotPasswordDialog.show(fm, "forgot_password_fragment");
        }

    }
}
