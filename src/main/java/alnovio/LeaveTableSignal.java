package alnovio;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * Default yes action of the leave dialog: asks the server to leave the activity's table. The
 * server's LEAVE_TABLE reply then closes the game screen.
 */
public class LeaveTableSignal extends Signal2 {

	final GameGenActivity activity;

	public LeaveTableSignal(GameGenActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean execute() {
		BaseApplication.getInstance().getDataStore().sendTextAndReset(activity.tableId);
		return false;
	}
}
