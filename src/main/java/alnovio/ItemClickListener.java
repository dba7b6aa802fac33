/*
 * Handles a click on a slot item. An open slot opens the fragment's slot dialog using the
 * SlotSelection stored as the view's tag. A locked slot shows a long toast made of the shared
 * SLOT_LOCKED_MSG text, a space and the slot's rank level.
 */
package alnovio;

import android.view.View;
import android.widget.Toast;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class ItemClickListener implements View.OnClickListener {
    final TournamentSelectionFragment fragment;
    private final SlotInfo item;


    ItemClickListener(TournamentSelectionFragment fragment, SlotInfo item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        SlotSelection data;

        if (item.open) {
            data = (SlotSelection) view.getTag();
            fragment.showSlotDialog(data);
        } else {
            // if slot item is not open, shows a locked message toast
            Toast.makeText(fragment.getBaseActivity(), new StringBuilder(String.valueOf(
                    SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSharedValue("SLOT_LOCKED_MSG"))
            ).append(" ").append(item.rankLevel).toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
