/*
 * Finishes the given activity when the Play services error dialog shown by ErrorDialogRunnable is
 * dismissed, however the dismissal happens.
 */
package alnovio;

import android.app.Activity;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ErrorDialogRunnable host;
    private final Activity activity;

    DialogDismissListener(ErrorDialogRunnable host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
