/*
 * Exits the application through the shared BaseApplication, passing the host activity and the flag
 * false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class ExitAction extends Signal2 {

	final GameAction action;
	private final ScreenHost activity;
	
	ExitAction(GameAction action, ScreenHost screenHost) {
		this.action = action;
		this.activity = screenHost;
	}
	
	@Override
	protected boolean execute() {
		BaseApplication.getInstance().exitApp(activity.getHostActivity(), false);
		return false;
	}
	
}
