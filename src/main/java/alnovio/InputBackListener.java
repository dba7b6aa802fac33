package alnovio;

import com.telletia.infra.activities.GameGenActivity;

/**
 * Back pressed while the game's input field has the keyboard: the field is hidden.
 */
public class InputBackListener implements Runnable {

	final GameGenActivity activity;

	public InputBackListener(GameGenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setInputVisible(false);
	}
}
