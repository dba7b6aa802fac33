/*
 * Handles secondary button taps: marks the popup state cancelable, fires the secondary button's
 * action, then dismisses the dialog.
 */
package alnovio;

import android.view.View;

class SecondaryButtonListener implements View.OnClickListener {


    final DialogScreen dialog;

    SecondaryButtonListener(DialogScreen popup)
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
        // The action's return value is ignored; the dialog closes whether or not a signal was
        // built.
        dialog.isActionEnabled(dialog.state.getSecondaryButton());
        dialog.dismiss();
    }
}
