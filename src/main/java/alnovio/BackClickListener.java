/*
 * Click handler that takes the conversation fragment out of message mode.
 */
package alnovio;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final ConversationFragment fragment;

	BackClickListener(ConversationFragment gui) {
		fragment = gui;
	}

	@Override
	public void onClick(View v) {
		fragment.clearMessageMode();
	}

}
