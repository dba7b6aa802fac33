package alnovio;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.components.CountDownTimerTextView;
import com.telletia.slotmachines.fragments.menubottombar.DynamicBottomButton;

/**
 * The "time left" countdown shown above a dynamic bottom-bar button. The label goes before the
 * remaining time.
 */
public class TimeLeftTextView extends CountDownTimerTextView {

	final DynamicBottomButton button;

	public TimeLeftTextView(DynamicBottomButton button, BaseActivity activity) {
		super(activity);
		this.button = button;
	}

	public void setLabel(String label) {
		setPrefix(label);
	}

	/**
	 * Stops a running countdown, so startTimer begins a new one.
	 */
	public void resetTimer() {
		cancelTimer();
	}
}
