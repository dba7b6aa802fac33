package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 * Lists the boost help (only when unlocked) and the auto spins help.
 */
public class SideBarHelpAdapter extends HelpListAdapter {
	final SideBarHelpDialog dialog;

	public SideBarHelpAdapter(SideBarHelpDialog dialog) {
		super(dialog);
		this.dialog = dialog;
	}

	@Override
	protected int getIconResource(int position) {
		int resId;
		// The boost entry gets the boost icon, the auto entry gets the auto icon, and any other position
		// gets 0, which hides its icon and description.
		if (!((SideBarHelpDialog) super.dialog).boostUnlocked) {
			position++;
		}
		switch (position) {
		case 0:
			resId = DrawableResources.boost_help_icon;
			break;

		case 1:
			resId = DrawableResources.auto_help_icon;
			break;

		default:
			resId = 0;
			break;
		}

		return resId;
	}

	@Override
	protected void loadItems() {
		// Items and descriptions are filled in step, so each index pairs a label with its
		// description.
		items = new ArrayList<String>();
		descriptions = new ArrayList<String>();

		// Runs from the superclass constructor, before this.dialog is assigned
		if (((SideBarHelpDialog) super.dialog).boostUnlocked) {
			items.add(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().boostsHelpText);
			String boostDescription = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SIDE_BAR_HELP_BOOST_ICON_TEXT");
			descriptions.add(boostDescription);
		}

		items.add(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().autoSpinsHelpText);
		String autoDescription = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SIDE_BAR_HELP_AUTO_ICON_TEXT");
		descriptions.add(autoDescription);
		
		// An analytics screen is reported every time an adapter is built.
		AppAnalytics.reportAppScreen("Side Bar Help Dialog");
	}

}
