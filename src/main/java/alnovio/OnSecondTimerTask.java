package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

import java.util.TimerTask;

/**
 * Ticks the bottom bar's bonus countdown once a second. The views are updated on the main thread.
 * At zero the timer stops and the bar shows the collect state.
 */
public class OnSecondTimerTask extends TimerTask {

	final SlotMenuBottomBar bottomBar;

	public OnSecondTimerTask(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void run() {
		long secondsLeft = SlotMenuBottomBar.getSecondsLeft(bottomBar);
		// -1 means the time left is not known yet; only the text is refreshed.
		if (secondsLeft > 0) {
			secondsLeft--;
			SlotMenuBottomBar.setSecondsLeft(bottomBar, secondsLeft);
		}
		final boolean finished = secondsLeft == 0;
		if (finished) {
			cancel();
		}
		BaseApplication.getInstance().post(new Runnable() {
			@Override
			public void run() {
				SlotMenuBottomBar.refreshTimerText(bottomBar);
				if (finished) {
					bottomBar.attachListeners();
				}
			}
		});
	}
}
