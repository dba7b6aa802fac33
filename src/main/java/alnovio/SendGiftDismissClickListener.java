/*
 * Click handler for the close button; it only dismisses the given dialog.
 */
package alnovio;

import android.view.View;

class SendGiftDismissClickListener implements View.OnClickListener {
	final SendGiftDialog dialog;
	SendGiftDismissClickListener(SendGiftDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
