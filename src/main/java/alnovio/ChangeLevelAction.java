/*
 * Confirmed action for changing coin level: loads translations for the owner activity's table id
 * and flags the game activity to leave.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.videopoker.activities.GameActivity;

class ChangeLevelAction extends Signal2 {
	final GameOptionsMenu menu;

	ChangeLevelAction(GameOptionsMenu g) {
		menu = g;
	}

	@Override
	protected boolean execute() {
		BaseApplication.getInstance().getDataStore().loadTranslations(menu.ownerActivity.tableId);
		((GameActivity) menu.ownerActivity).leaveRequested = true;
		return false;
	}
}
