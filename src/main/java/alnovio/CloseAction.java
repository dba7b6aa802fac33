/*
 * Closes the current screen by simulating a back press.
 */
package alnovio;

/**
 * An action that closes the current screen.
 *
 */
class CloseAction extends Signal2 {
		
	final GameAction action;
	private final ScreenHost activity;
	
	CloseAction(GameAction action, ScreenHost screenHost) {
		this.action = action;
		this.activity = screenHost;
	}



	@Override
	protected boolean execute() {
		// When the host reports state 15, the back press is skipped.
		if (activity.getState() != 15) {
			activity.onBackPressed();
		}
		return false;
	}

}
