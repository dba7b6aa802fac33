/*
 * Closes the forgot-password dialog when the view it is attached to is tapped, such as the cancel
 * button.
 */
package alnovio;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ForgotPasswordDialog dialog;

	DismissClickListener(ForgotPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
