package alnovio;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
	final SendGiftDialog dialog;
	DismissClickListener5(SendGiftDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Uses the dialog's own dismiss, so the gift views are cleared too.
		dialog.dismiss();
	}

}
