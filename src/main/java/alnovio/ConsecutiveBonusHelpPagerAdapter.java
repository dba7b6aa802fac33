/*
 * Supplies the rows for the consecutive-bonus help list. loadItems takes its items from the slot
 * machine config and fills descriptions with three translated texts. getIconResource maps
 * positions 0, 1 and 2 to the consecutive, rank and friends icons.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class ConsecutiveBonusHelpPagerAdapter extends HelpListAdapter {
	final ConsecutiveBonusHelpDialog helpDialog;

	public ConsecutiveBonusHelpPagerAdapter(final ConsecutiveBonusHelpDialog _helpDialog) {
		super(_helpDialog);
		helpDialog = _helpDialog;
		
	}
	
	@Override
	protected int getIconResource(int index) {
		// Any index outside 0 to 2 falls through and returns 0.
		int pageBgResourceId = 0;
		switch (index) {
		case 0:
			pageBgResourceId = DrawableIds.consecutive_help_icon;
			break;
		case 1:
			pageBgResourceId = DrawableIds.rank_help_icon;
			break;
		case 2:
			pageBgResourceId = DrawableIds.friends_help_icon;
			break;
		}
		return pageBgResourceId;
	}
	
	@Override
	protected void loadItems() {
			
		items = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().consecutiveBonusHelps;
		// The descriptions are added in the same order as the icon switch, so description i goes
		// with icon i.
		descriptions = new ArrayList<String>();
		
		String consecutiveText = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("CONSECUTIVE_HELP_ICON_TEXT");
		descriptions.add(consecutiveText);
		String rankText = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("RANK_HELP_ICON_TEXT");
		descriptions.add(rankText);
		String friendsText = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("FRIENDS_HELP_ICON_TEXT");
		descriptions.add(friendsText);

	}



}
