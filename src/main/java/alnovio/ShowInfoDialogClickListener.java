/*
 * On click, shows a new ComposeMessageDialog through the host adapter's activity, and only then
 * sets the row's player as its recipient, so setRecipient runs after showDialogFragment has been
 * called.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;

public class ShowInfoDialogClickListener implements View.OnClickListener {
    final SocialCenterAdapter host;
    protected PlayerInfoItemData slot;

    public ShowInfoDialogClickListener(final SocialCenterAdapter host, final PlayerInfoItemData slot) {
        this.host = host;
        this.slot = slot;
    }

    public void onClick(final View view) {
        final ComposeMessageDialog composeMessageDialog = new ComposeMessageDialog();
        this.host.activity.showDialogFragment((DialogFragment) composeMessageDialog);
        composeMessageDialog.setRecipient(this.slot);
    }
}
