/*
 * Flips the dialog's promoSelected flag on each promo tap and swaps the checkbox image to match,
 * so consumePromo later sees the current choice.
 */
package alnovio;

import android.view.View;

class PromoToggleClickListener implements View.OnClickListener {
	
	final OfferPopupDialog dialog;
	
	PromoToggleClickListener(OfferPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.promoSelected = !dialog.promoSelected;
		
		if(dialog.promoSelected)
			dialog.promoIcon.setBackgroundResource(DrawableIds.promoCheckboxOn);
		else dialog.promoIcon.setBackgroundResource(DrawableIds.promoCheckboxOff);
	}
}
