/*
 * Close button handler that dismisses the list dialog it was created with.
 */
package alnovio;

import android.view.View;

class ListDialogDismissListener implements View.OnClickListener {	
	final AbstractListDialog dialog;
	ListDialogDismissListener(AbstractListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
