/*
 * A popup button action that exits the app through the slot application, using the bonus dialog's
 * activity, and then returns true.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class ExitConfirmAction extends Signal2 {
	final BonusBetDialog dialog;

	ExitConfirmAction(final BonusBetDialog prompt) {
		dialog = prompt;
	}

	@Override
	protected boolean execute() {
		SlotMachinesApplication.getSlotsInstance().exitApp(dialog.getActivity(),
				false);
		return true;
	}
}
