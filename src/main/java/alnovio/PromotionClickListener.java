/*
 * Click handler for a player entry that offers a promotion gift. A null gift array shows a long
 * toast with the PROMOTION_SYSTEM_DOWN_MESSAGE text and does nothing else. With more than one gift
 * it opens a SendGiftDialog for the player; otherwise it calls sendStringIntString with the player
 * id and the id of the gift at index 0. Both gift branches then mark the player id as seen.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class PromotionClickListener implements View.OnClickListener {
    final SocialCenterAdapter host;
    protected PlayerInfoItemData slot;

    public PromotionClickListener(final SocialCenterAdapter host, final PlayerInfoItemData slot) {
        this.host = host;
        this.slot = slot;
    }

    public void onClick(final View view) {
        final SparseArray<PromotionGift> gifts = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotsById();
        if (gifts == null) {
            // The duration argument 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.host.activity, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("PROMOTION_SYSTEM_DOWN_MESSAGE"), 1).show();
        } else {
            if (gifts.size() > 1) {
                final SendGiftDialog sendGiftDialog = new SendGiftDialog();
                sendGiftDialog.setListener(this.slot);
                this.host.activity.showDialogFragment((DialogFragment) sendGiftDialog);
            } else {
                SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendStringIntString(this.slot.id, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotsById().valueAt(0).getId(), null);
            }
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().markSeen(this.slot.id);
        }
    }
}
