/*
 * Turns a keyboard submit in a login field into a click on the login button, after hiding the
 * keyboard.
 */
package alnovio;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

public class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final SlotLoginRegisterActivity activity;

    public LoginEditorActionListener(SlotLoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Key-up events are consumed without acting, so a hardware Enter triggers the click once,
        // on key down, rather than twice.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        activity.hideKeyboard(v);

        // submitting from the keyboard goes through the login button's click handling
        activity.loginButton.performClick();

        return true;
    }
}
