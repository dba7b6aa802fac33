/*
 * Builds the Google Play services error dialog for a status code and shows it, tying its dismissal
 * to finishing the activity.
 */
package alnovio;

import android.app.Activity;
import android.app.Dialog;

class ErrorDialogRunnable implements Runnable {
    final GoogleBillingProvider provider;
    private final Activity activity;
    private final int errorCode;

    ErrorDialogRunnable(GoogleBillingProvider provider, int errorCode, Activity activity) {
        this.provider = provider;
        this.errorCode = errorCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog errorDialog =
            PlayServicesUtil.getErrorDialog(this.errorCode, this.activity, 0, null);
        // The dismiss listener is attached before show(), so every way of dismissing the dialog
        // finishes the activity.
        errorDialog.setOnDismissListener(new DialogDismissListener(this, this.activity));
        errorDialog.show();
    }
}
