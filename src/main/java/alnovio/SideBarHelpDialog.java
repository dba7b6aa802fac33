/*
 * Help list for the side bar, covering auto spins and, when the boost tab exists, boosts. The
 * boost flag is read in onCreate and drives both the title and the adapter's rows.
 */
package alnovio;

import android.os.Bundle;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SideBarHelpDialog extends AbstractListDialog {
    boolean boostUnlocked;

    public SideBarHelpDialog() {
    }

    @Override
    protected String getTitle() {
        String title = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SIDE_BAR_HELP_PREFIX_TITLE");
        // The title is the prefix, then the boost title only when boosts are unlocked, then the
        // auto spins title, separated by spaces.
        if(this.boostUnlocked) {
            title = title + " " + SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SIDE_BAR_HELP_BOOST_TITLE");
        }

        title = title + " " + SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SIDE_BAR_HELP_AUTO_SPINS_TITLE");
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is set before the views and the adapter are
        // built. The activity must be a GameActivity.
        this.boostUnlocked = ((GameActivity)this.getActivity()).getGameView().reelsBoard.hasBoostsTab;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HelpListAdapter createAdapter() {
        return new SideBarHelpAdapter(this);
    }
}
