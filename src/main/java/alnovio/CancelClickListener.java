/*
 * Click handler that closes the ConfirmDialog it was built with, doing nothing else.
 */
package alnovio;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    CancelClickListener(ConfirmDialog _dialog)
    {
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
