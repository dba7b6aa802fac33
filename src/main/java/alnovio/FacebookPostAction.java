/*
 * Runs its GameAction's performAction against the host, for example a FacebookShareAction posting
 * its feed.
 */
package alnovio;

class FacebookPostAction extends Signal2 {

	final GameAction action;
	private final ScreenHost activity;
	
	FacebookPostAction(GameAction action, ScreenHost screenHost) {
		this.action = action;
		this.activity = screenHost;
	}
	
	@Override
	protected boolean execute() {
		action.performAction(activity);
		return false;
	}

}
