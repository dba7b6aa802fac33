/*
 * Runnable that carries a Play Services error code and an activity, so DeviceInfo can post it to
 * the UI thread. run() builds the dialog through PlayServicesUtil and shows it only if one is
 * returned.
 */
package alnovio;

import android.app.Activity;
import android.app.Dialog;

class PlayServicesErrorDialog implements Runnable {
    private final int errorCode;
    private final Activity activity;

    PlayServicesErrorDialog(final int errorCode, final Activity activity) {
        this.errorCode = errorCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog errorDialog = PlayServicesUtil.getErrorDialog(
                errorCode,
                activity,
                0, null);

        if (errorDialog != null) {
            errorDialog.show();
        }
    }
}
