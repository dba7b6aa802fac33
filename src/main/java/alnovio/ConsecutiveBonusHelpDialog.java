/*
 * A list help dialog whose title is the translated consecutive-bonus help title and whose rows
 * come from ConsecutiveBonusHelpPagerAdapter.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ConsecutiveBonusHelpDialog extends AbstractListDialog {


	@Override
	protected String getTitle() {
		return SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("CONSECUTIVE_BONUS_HELP_TITLE");
	}

	@Override
	protected HelpListAdapter createAdapter() {
		return new ConsecutiveBonusHelpPagerAdapter(this);
	}


}
