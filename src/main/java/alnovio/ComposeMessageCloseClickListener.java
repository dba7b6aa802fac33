/*
 * Closes the compose-message dialog when its close button is tapped.
 */
package alnovio;

import android.view.View;

class ComposeMessageCloseClickListener implements View.OnClickListener {
	final ComposeMessageDialog dialog;
	ComposeMessageCloseClickListener(ComposeMessageDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
