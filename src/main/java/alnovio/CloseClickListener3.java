package alnovio;

import android.view.View;

/**
 * Closes the dialog without sending or storing anything.
 */
class CloseClickListener3 implements View.OnClickListener {
	final ComposeMessageDialog dialog;
	CloseClickListener3(ComposeMessageDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
