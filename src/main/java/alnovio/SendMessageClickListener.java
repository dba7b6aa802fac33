/*
 * Saves the typed message, keyed by the recipient's id, in the application data store, then closes
 * the dialog.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class SendMessageClickListener implements View.OnClickListener {
	final ComposeMessageDialog dialog;
	SendMessageClickListener(ComposeMessageDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View v) {
		// Does nothing, and leaves the dialog open, when there is no recipient or the message is
		// empty.
		if (dialog.recipient != null && dialog.messageInput.getText().length() > 0) {
			BaseApplication.getInstance().getDataStore().put(dialog.recipient.id, dialog.messageInput.getText().toString());
			dialog.dismiss();
		}
	}
}
