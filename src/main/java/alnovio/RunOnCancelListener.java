/*
 * Dialog cancel listener that runs the supplied Runnable on the calling thread each time a dialog
 * it is attached to is cancelled.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.infra.activities.base.BaseActivity;

public class RunOnCancelListener implements DialogInterface.OnCancelListener {


    final BaseActivity activity;
    private final Runnable runnable;

    public RunOnCancelListener( BaseActivity activity, Runnable runnable ) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        runnable.run();
    }
}
