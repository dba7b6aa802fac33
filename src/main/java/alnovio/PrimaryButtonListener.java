/*
 * Handles primary button taps: marks the popup state cancelable, fires the primary button's action
 * through isActionEnabled, then dismisses the dialog.
 */
package alnovio;

import android.view.View;

/**
 * This is the listener for clicks on primaryButton.
 * 
 */
class PrimaryButtonListener implements View.OnClickListener {


    final DialogScreen dialog;

    PrimaryButtonListener(DialogScreen popup)
    {
        dialog = popup;
    }


    @Override
    public void onClick(View v)
    {
        dialog.state.cancelable = true;
        if ((dialog.state.visible) && (dialog.state.title2 == null))
        {
            if (dialog.state.title != null)
            {
                String title = dialog.state.title;
            }
            else
            {
                String text = dialog.state.text;
            }
        }
        // The action's return value is ignored; the dialog is dismissed whether or not a signal
        // was built.
        dialog.isActionEnabled(dialog.state.getPrimaryButton());
        dialog.dismiss();
    }

}
