/*
 * Help rows for the wheel: one row per configured message, with an icon on the first row only.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class WofHelpAdapter extends HelpListAdapter {
    final WofHelpDialog dialog;

    public WofHelpAdapter(WofHelpDialog dialog) {
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    protected int getIconResource(int position) {
        int resId;
        switch(position) {
            case 0:
                resId = DrawableResources.wof_help_icon;
                break;
            default:
                resId = 0;
        }

        return resId;
    }

    @Override
    protected void loadItems() {
        this.items = new ArrayList<String>();
        this.descriptions = new ArrayList<String>();

        // The local array shadows the field, hence this.items. This runs from the superclass
        // constructor, so this.dialog is still null here.
        String[] items = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().wofHelpMessages;

        for(int i = 0; i < items.length; ++i) {
            this.items.add(items[i]);
        }

        // Only position 0 has an icon, and getView reads descriptions only for icon rows, so one
        // entry is enough. Because it is empty, the description line is hidden.
        this.descriptions.add("");
        
		AppAnalytics.reportAppScreen("WOF Help Dialog");
    }
}
