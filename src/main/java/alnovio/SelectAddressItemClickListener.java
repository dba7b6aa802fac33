/*
 * When a server list row is tapped, copies that row's account id and login method, plus the path
 * field, into SessionConfig. A non-empty port field overrides the login method. The result is
 * installed as dev override settings, a timeout is read from the given text field, and the
 * activity restarts.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class SelectAddressItemClickListener implements AdapterView.OnItemClickListener {


    final SelectAddressGenActivity activity;
    private final EditText textField;

    public SelectAddressItemClickListener( SelectAddressGenActivity activity, EditText textField ) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        SessionConfig.cachedAccountId = activity.getAccountIdAt(position);
        SessionConfig.cachedLoginMethod = activity.getLoginMethodAt(position);
        SessionConfig.cachedSignature = activity.pathField.getText().toString();

        // A typed port wins over the row's value; with "9000" in the field, 9000 is used whatever
        // row was tapped.
        if (activity.portField.getText().length() > 0) {
            // Non-numeric port text throws NumberFormatException here, which is not caught, so the
            // settings below are not installed.
            SessionConfig.cachedLoginMethod = Integer.parseInt(activity.portField.getText().toString());
        }

        // Settings are installed before the timeout is parsed, so a bad timeout still leaves the
        // new server in place.
        ServerHostManager.setDevOverrideSettings(new ConnectorSettings(SessionConfig.cachedAccountId, SessionConfig.cachedLoginMethod, new int[]{SessionConfig.cachedLoginMethod}, SessionConfig.cachedSignature));
        // When the field does not hold an integer, the current timeout is kept.
        try {
            SessionConfig.sessionTimeoutMs = Integer.parseInt(textField.getText().toString());
        } catch (NumberFormatException e) {
            // keep the current timeout
        }
        SelectAddressGenActivity.restartActivity(activity);
    }
}
