package alnovio;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	
	final SpecialOfferDialog dialog;
	
	DismissClickListener2 (SpecialOfferDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Needs a non-null action. It fires the action, notifies CLICK listeners, then dismisses.
	 */
	public void onClick(View v) {
		dialog.action.triggerWithoutValue();
		dialog.notifyClick();
		dialog.dismiss();
	}
}
