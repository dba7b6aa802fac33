package alnovio;

import android.view.View;

class CloseClickListener6 implements View.OnClickListener {

	final SpecialOfferDialog dialog;
	
	CloseClickListener6(SpecialOfferDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Goes through close(), so taps do nothing on a non-cancelable offer.
	 */
	public void onClick(View v) {
		dialog.close();
	}
}
