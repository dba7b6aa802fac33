/*
 * Turns a tap on a grid cell into an action on a slot. The position is mapped through the current
 * page's adapter with wrapIndex and then looked up in the adapter's slot list. Any extra message
 * on the slot is shown first. An active slot that is open or in preview starts a download, and a
 * locked slot shows the locked text with its rank level.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class SlotItemClickListener implements AdapterView.OnItemClickListener
{
    final SlotPagerAdapter adapter;

    SlotItemClickListener(SlotPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps are ignored when the list is null or the raw position is negative or past the end
        // of the list.
        if (adapter.getSlotList() != null && position >= 0 && adapter.getSlotList().size() > position)
        {
            GameGridAdapter gridAdapter = (GameGridAdapter) adapter.getGridAdapter(adapter.getCurrentIndex());
            int selectedIndex = gridAdapter.wrapIndex(position);
            SlotInfo slot = (SlotInfo) adapter.getSlotList().get(selectedIndex);
            if (slot.extraSlotMessage != null)
                adapter.pagerHost.getBaseActivity().showMessage(slot.extraSlotMessage, true);
            if (slot.active)
            {
                // The locked message is shown only when no extra message was already shown for
                // this slot.
                if (slot.open || slot.preview)
                    adapter.startSlotDownload(slot);
                else if (slot.extraSlotMessage == null)
                    adapter.pagerHost.getBaseActivity().showMessage(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SLOT_LOCKED_MSG") + " " + slot.rankLevel);
            }
        }
    }
}
