/*
 * Progress dialog that copies its owner activity's immersive window settings onto its own window,
 * both when shown and on every focus change. It needs an Activity owner, which the constructor
 * records.
 */
package alnovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

public class WindowFlagProgressDialog extends ProgressDialog {

    public WindowFlagProgressDialog(Activity activity) {
        super(activity);
        this.setOwnerActivity(activity);
    }

    @Override
    public void show() {
        // Show without focus so the owner's system UI flags can be copied before the dialog takes focus
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
        // Focus is given back only after the flags are copied; if FLAG_NOT_FOCUSABLE stayed set,
        // the dialog could not take focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs after the super call each time focus is gained or lost.
        AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
    }

}
