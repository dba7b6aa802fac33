/*
 * Switches the owner's fragment from its progress bar to its message text.
 */
package alnovio;

import android.view.View;

class ViewSwitchRunnable implements Runnable {

	final ErrorTimerTask	owner;

	ViewSwitchRunnable(ErrorTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Nothing changes unless both views are non-null.
		if (owner.fragment.progressBar != null && owner.fragment.messageText != null) {
			owner.fragment.progressBar.setVisibility(View.GONE);
			owner.fragment.messageText.setVisibility(View.VISIBLE);
		}
	}

}
