package alnovio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Joins the row's player at his table (BuddyJoin, answered by the table's data, which opens its slot),
 * expands this row's slot view and collapses the previously selected one, so only the row under the
 * host's selected key stays expanded.
 */
class SlotSwitchClickListener implements View.OnClickListener {
    final SocialCenterAdapter host;
    private final SlotViewHolder holder;
    private final PlayerInfoItemData slot;

    SlotSwitchClickListener(final SocialCenterAdapter host, final SlotViewHolder holder, final PlayerInfoItemData slot) {
        this.host = host;
        this.holder = holder;
        this.slot = slot;
    }

    public void onClick(final View view) {
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendPlayerRequest(this.slot.id, 1, true);
        // The views are found by fixed parent depth and child index, so changing the row layout
        // breaks these casts. Visibility 4 is INVISIBLE and 0 is VISIBLE.
        this.holder.slotContainer = (RelativeLayout)view.getParent();
        this.holder.slotContainer.setVisibility(4);
        final RelativeLayout slot = (RelativeLayout)this.holder.slotContainer.getParent().getParent();
        this.holder.slotFrame = (FrameLayout)slot.getChildAt(1);
        final RelativeLayout view2 = (RelativeLayout)slot.getParent();
        this.holder.scroller = (HorizontalScrollView)view2.getChildAt(1);
        this.holder.scroller.setVisibility(0);
        this.holder.slotFrame.setVisibility(0);
        final SlotViewHolder slotViewHolder = this.host.getHolders().get(this.host.getSelectedKey());
        // If no holder is stored under the current key, nothing is collapsed.
        if (slotViewHolder != null) {
            slotViewHolder.slotContainer.setVisibility(0);
            slotViewHolder.scroller.setVisibility(4);
            slotViewHolder.slotFrame.setVisibility(4);
        }
        this.host.setSelectedKey(this.slot.id);
    }
}
