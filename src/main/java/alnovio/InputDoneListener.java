package alnovio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telletia.infra.activities.GameGenActivity;

/**
 * Submits the game's input field when the soft keyboard's done key is pressed; other editor
 * actions are left to the keyboard.
 */
public class InputDoneListener implements TextView.OnEditorActionListener {

	final GameGenActivity activity;

	public InputDoneListener(GameGenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GameGenActivity.submitFromActivity(activity);
			return true;
		}
		return false;
	}
}
