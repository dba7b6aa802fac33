package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Opens a confirm dialog for sending chips to the shown player. It reads the search dialog's
 * player and activity fields directly, so setPlayer must already have been called.
 */
class ShowDialogClickListener implements View.OnClickListener{
	final PlayerSearchResultDialog dialog;
	
	ShowDialogClickListener(PlayerSearchResultDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		ConfirmDialog d = new ConfirmDialog();
		
		d.setCallback(this.dialog.player);
		// Gives the confirm dialog a reference back to this search result dialog.
		d.setParentDialog(this.dialog);
		dialog.activity.showDialogFragment((DialogFragment) d);
	}
}
