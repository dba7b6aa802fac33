/*
 * Clears focus from the login screen's email field when run; the runnable keeps no other state.
 */
package alnovio;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

public class LoginClearFocusRunnable implements Runnable {
    final SlotLoginRegisterActivity activity;

    public LoginClearFocusRunnable(SlotLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emailField.clearFocus();
    }
}
