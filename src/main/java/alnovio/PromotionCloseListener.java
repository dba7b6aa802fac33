/*
 * Handles the close control: it calls onCloseClicked first, then hides and dismisses the dialog.
 */
package alnovio;

import android.view.View;

class PromotionCloseListener implements View.OnClickListener {

	final PromotionDialog dialog;

	PromotionCloseListener(PromotionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.onCloseClicked();
		dialog.closeDialog();
	}

}
