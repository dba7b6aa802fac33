/*
 * Handles the invite button of the compose dialog. It turns on search mode in the host activity
 * and starts a data-store request with the trimmed recipient text. The dialog is closed
 * afterwards.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

class InviteClickListener implements View.OnClickListener {
	final ComposeMessageDialog dialog;

	InviteClickListener(ComposeMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SlotSocialCenterActivity activity = (SlotSocialCenterActivity) dialog
				.getActivity();
		// Without an attached activity the search is skipped, but the dialog still closes.
		if (activity != null) {
			activity.setSearchMode(true);
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore()
					.startRequest(0, 50, 1, 1,
							dialog.recipientInput.getText().toString().trim(),
							true);
		}
		dialog.dismiss();
	}
}
