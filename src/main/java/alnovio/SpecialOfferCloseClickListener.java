/*
 * Sends close-button clicks to the dialog's close, which acts only for cancelable offers.
 */
package alnovio;

import android.view.View;

class SpecialOfferCloseClickListener implements View.OnClickListener {

	final SpecialOfferDialog dialog;
	
	SpecialOfferCloseClickListener(SpecialOfferDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.close();
	}
}
