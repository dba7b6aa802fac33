/*
 * Posted after the configured delay to reveal the close button that setupCloseButton hid.
 */
package alnovio;

import android.view.View;

class ShowCloseButtonRunnable implements Runnable {

	final SpecialOfferDialog dialog;
	
	ShowCloseButtonRunnable(SpecialOfferDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.closeButton.setVisibility(View.VISIBLE);
	}
}
