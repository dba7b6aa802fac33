package alnovio;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Forwards the email field's keyboard send action to the send button, so it follows the same path
 * as a tap.
 */
class ForgotPasswordEditorListener implements TextView.OnEditorActionListener {
	final ForgotPasswordDialog dialog;

	ForgotPasswordEditorListener(ForgotPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Key-up events are consumed without acting, so a hardware Enter press does not submit
		// twice.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
			return true;
		}
		InputMethodManager imm = (InputMethodManager) dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		// Closes the soft keyboard first; the result is true when the send button has a click
		// listener.
		return dialog.sendButton.performClick();
	}
}
