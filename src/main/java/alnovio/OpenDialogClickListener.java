/*
 * Click handler that opens a compose-message dialog through the fragment's base activity each time
 * it is clicked.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {

	final ConversationFragment fragment;

	OpenDialogClickListener(ConversationFragment gui) {
		fragment = gui;
	}

	@Override
	public void onClick(View v) {
		// A new dialog instance is built on every click rather than reused.
		ComposeMessageDialog compose = new ComposeMessageDialog();
		fragment.getBaseActivity().showDialogFragment((DialogFragment) compose);

	}

}
