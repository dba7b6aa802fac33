/*
 * Handles taps on the dialog's close button: fires the popup state's close action when one is set,
 * then dismisses the dialog.
 */
package alnovio;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {

    final DialogScreen dialog;

    ActionButtonListener(DialogScreen popup)
    {
        dialog = popup;
    }

    @Override
    public void onClick(View v)
    {
        Signal2 signal = dialog.state.getCloseAction();
        if (signal != null)
        {
            signal.triggerWithoutValue();
        }
        dialog.dismiss();
    }
}
