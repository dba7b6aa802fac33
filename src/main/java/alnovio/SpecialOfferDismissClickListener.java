/*
 * On the action button, fires the primary-button action, notifies click listeners, then dismisses
 * the dialog.
 */
package alnovio;

import android.view.View;

class SpecialOfferDismissClickListener implements View.OnClickListener {
	
	final SpecialOfferDialog dialog;
	
	SpecialOfferDismissClickListener (SpecialOfferDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.action.triggerWithoutValue();
		dialog.notifyClick();
		dialog.dismiss();
	}
}
