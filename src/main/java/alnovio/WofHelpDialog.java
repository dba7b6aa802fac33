/*
 * List help dialog for the wheel, with its title read from the slot machine config and its rows
 * from WofHelpAdapter.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class WofHelpDialog extends AbstractListDialog {
    public WofHelpDialog() {
    }

    @Override
    protected String getTitle() {
        return SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().wofHelpTitle;
    }

    @Override
    protected HelpListAdapter createAdapter() {
        return new WofHelpAdapter(this);
    }
}
