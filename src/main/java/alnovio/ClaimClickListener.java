/*
 * Routes a claim-button click to the dialog's claimAndFinish, which applies any ticked promo and
 * then closes.
 */
package alnovio;

import android.view.View;

class ClaimClickListener implements View.OnClickListener {

	final OfferPopupDialog dialog;
	
	ClaimClickListener(OfferPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		 dialog.claimAndFinish();
	}
}
