/*
 * Action that dismisses the forgot-password dialog, used as the OK button handler of the
 * recovery-success popup.
 */
package alnovio;

class DismissOnBackListener extends ActionResult {
	final ForgotPasswordDialog dialog;

	DismissOnBackListener(ForgotPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected boolean execute() {
		dialog.dismiss();
		// The dialog is already dismissed before this value is returned.
		return false;
	}
}
