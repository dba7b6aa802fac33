/*
 * Close-button handler for the search-result dialog. It dismisses the dialog and, in
 * item-clickable mode, opens an empty compose-message dialog.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;

class SearchDialogCloseListener implements View.OnClickListener {

	final SocialSearchDialog owner;

	SearchDialogCloseListener(SocialSearchDialog socialSearchDialog) {
		this.owner = socialSearchDialog;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
		// The new compose dialog gets no recipient, unlike one opened from a tapped result.
		if(owner.itemClickable){
			ComposeMessageDialog dialog=new ComposeMessageDialog();
			owner.activity.showDialogFragment((DialogFragment) dialog);
		}
	}

}
