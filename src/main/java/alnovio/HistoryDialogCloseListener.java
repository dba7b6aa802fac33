/*
 * Close-button handler for TournamentHistoryDialog; a click only dismisses the dialog it was
 * given.
 */
package alnovio;

import android.view.View;

class HistoryDialogCloseListener implements View.OnClickListener{

    final TournamentHistoryDialog dialog;

    HistoryDialogCloseListener(TournamentHistoryDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
