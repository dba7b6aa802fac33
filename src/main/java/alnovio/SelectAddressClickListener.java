/*
 * Handles the buttons of the server selection screen. The servers button sets a global flag. The
 * custom button copies the non-empty host, port and path fields into SessionConfig and installs
 * them as dev override settings. The action button clears the path and returns early, and every
 * other path ends by restarting the activity.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.SelectAddressGenActivity;
import com.telletia.infra.application.BaseApplication;

public class SelectAddressClickListener implements View.OnClickListener {

    final SelectAddressGenActivity activity;

    public SelectAddressClickListener( SelectAddressGenActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        if (button == activity.serversButton) {
            BaseApplication.enabledFlag = true;
        } else if (button == activity.customButton) {
            // An empty field keeps the value cached earlier, so only typed fields change the
            // settings.
            if (activity.hostField.getText().length() > 0) {
                SessionConfig.cachedAccountId = activity.hostField.getText().toString();
            }

            if (activity.portField.getText().length() > 0) {
                // Text that is not a number makes parseInt throw NumberFormatException, and this
                // method does not catch it; "8080" becomes 8080.
                SessionConfig.cachedLoginMethod = Integer.parseInt(activity.portField.getText().toString());
            }

            if (activity.pathField.getText().length() > 0) {
                SessionConfig.cachedSignature = activity.pathField.getText().toString();
            }

            // The one port value goes in both as the single value and as a one-element array.
            ServerHostManager.setDevOverrideSettings(new ConnectorSettings(SessionConfig.cachedAccountId, SessionConfig.cachedLoginMethod, new int[]{SessionConfig.cachedLoginMethod}, SessionConfig.cachedSignature));
        } else if (button == SelectAddressGenActivity.getActionButton(activity)) {
            // The early return skips the restart, so clearing the path keeps the screen as it is.
            activity.pathField.setText("");
            SessionConfig.cachedSignature = null;
            return;
        }

        SelectAddressGenActivity.restartActivity(activity);
    }
}
