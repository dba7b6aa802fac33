/*
 * Sends a register request built from the entered email and password, with a LoginSubmitCallback
 * to receive the result.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

public class LoginSubmitClickListener implements View.OnClickListener {
    final SlotLoginRegisterActivity activity;

    public LoginSubmitClickListener(SlotLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Invalid input returns here, before the processing flag is touched.
        if (!SlotLoginRegisterActivity.isLoginValid(activity)) {
            return;
        }

        if (SlotLoginRegisterActivity.isProcessing(activity)) {
            return;
        }

        // Set before the request goes out, so repeated clicks are dropped until the callback
        // clears the flag on success or failure.
        SlotLoginRegisterActivity.setProcessing(activity, true);

        AccountManager2 accountManager = (AccountManager2) activity.getServices().getService(DimenIds2.accountService);
        accountManager.handleRequest(
                AccountRequestFactory.createRegisterRequest(
                        SlotLoginRegisterActivity.getEmail(activity),
                        SlotLoginRegisterActivity.getPassword(activity), null,
                        new LoginSubmitCallback(this)));
    }
}
