/*
 * Runs the dialog data's primary-button action for the dialog's host, then dismisses the dialog;
 * without a primary button a click does nothing.
 */
package alnovio;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
    final ImageDialog dialog;
    ConfirmClickListener( ImageDialog dialog0 )
    {
        dialog = dialog0;
    }

    @Override
    public void onClick(View v) 
    {
        ButtonInfo buttonInfo = dialog.dialogData.getPrimaryButton();
        if ( buttonInfo != null ) {

            buttonInfo.buildLabel( dialog.host ).execute();
            dialog.dismiss();
        }
    }
}
