package alnovio;

import android.view.View;

/**
 * Sends a tap on the send button to the dialog's submit, which validates before requesting
 * recovery.
 */
class SubmitClickListener implements View.OnClickListener {
	final ForgotPasswordDialog dialog;

	SubmitClickListener(ForgotPasswordDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.submit();
	}
}
