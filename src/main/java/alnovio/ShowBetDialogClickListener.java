/*
 * On click, builds a new PlayerSearchResultDialog, gives it the row's player data through
 * setPlayer before it is shown, and shows it through the host adapter's activity.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;

public class ShowBetDialogClickListener implements View.OnClickListener {
    final SocialCenterAdapter host;
    protected PlayerInfoItemData slot;

    public ShowBetDialogClickListener(final SocialCenterAdapter host, final PlayerInfoItemData slot) {
        this.host = host;
        this.slot = slot;
    }

    public void onClick(final View view) {
        final PlayerSearchResultDialog playerSearchResultDialog = new PlayerSearchResultDialog();
        playerSearchResultDialog.setPlayer(this.slot);
        this.host.activity.showDialogFragment((DialogFragment) playerSearchResultDialog);
    }
}
