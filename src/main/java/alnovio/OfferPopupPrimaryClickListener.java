/*
 * On the main button, applies a ticked promo, then fires the primary button's action and dismisses
 * the dialog.
 */
package alnovio;

import android.view.View;

class OfferPopupPrimaryClickListener implements View.OnClickListener {

	final OfferPopupDialog dialog;
	
	OfferPopupPrimaryClickListener(OfferPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.consumePromo();
		
		dialog.dialogData.getPrimaryButton().buildLabel(dialog.host).triggerWithoutValue();
		dialog.dismiss();
	}
}
