/*
 * Handles the keyboard's done action in the recipient field of the compose dialog. It switches the
 * host activity into search mode and starts a data-store request with the trimmed text, then
 * dismisses the dialog. InviteClickListener performs the same steps.
 */
package alnovio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

class EditorActionListener implements TextView.OnEditorActionListener {
	final ComposeMessageDialog dialog;
	EditorActionListener(ComposeMessageDialog dialog) { this.dialog = dialog; }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
    		SlotSocialCenterActivity activity = (SlotSocialCenterActivity)dialog.getActivity();
    		// The activity is null once the fragment is detached; the search is then skipped, but
    		// the dialog is still dismissed.
    		if(activity != null) {
    			activity.setSearchMode(true);
    			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().startRequest(0, 50, 1, 1, dialog.recipientInput.getText().toString().trim(), true);
    		}
    		dialog.dismiss();
        }
		// Returns false for every action, so the action is not reported as consumed.
		return false;
	}
}
