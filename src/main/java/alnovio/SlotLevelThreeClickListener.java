package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 * Answers the row's request with response code 3 and swaps the row's controls for the progress
 * spinner.
 */
public class SlotLevelThreeClickListener implements View.OnClickListener {
    final SocialCenterAdapter host;
    protected SlotViewHolder holder;
    protected PlayerInfoItemData slot;

    public SlotLevelThreeClickListener(final SocialCenterAdapter host, final PlayerInfoItemData slot, final SlotViewHolder holder) {
        this.host = host;
        this.slot = slot;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendPlayerRequest(this.slot.id, 3, true);
        // The layout must keep the hidden control at child index 2.
        this.holder.slotContainer.getChildAt(2).setVisibility(View.INVISIBLE);
        this.holder.progress.setVisibility(View.VISIBLE);
        this.host.activity.logFragmentStack();
        final ArrayList<PlayerInfoItemData> items = this.host.activity.getPlayerList(this.host.tabType);
        // If the tab is empty, the view returned by getEmptyLabel is shown. A null list leaves
        // it unchanged. The host fragment must be a FriendsListFragment.
        if (items != null && items.size() == 0) {
            ((FriendsListFragment)this.host.fragment).getEmptyLabel().setVisibility(View.VISIBLE);
        }
        this.holder.loaded = true;
    }
}
