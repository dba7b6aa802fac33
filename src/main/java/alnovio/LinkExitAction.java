/*
 * Exits the app through BaseApplication, passing the parsed URI along with the host activity and
 * the flag false.
 */
package alnovio;

import android.net.Uri;

import com.telletia.infra.application.BaseApplication;

class LinkExitAction extends Signal2 {

	final GameAction action;
	private final ScreenHost activity;
	private final String uri;
	
	LinkExitAction(GameAction action, ScreenHost screenHost, String uri) {
		this.action = action;
		this.activity = screenHost;
		this.uri = uri;
	}
	
	@Override
	protected boolean execute() {
		BaseApplication.getInstance().exitAppWithUri(activity.getHostActivity(), false, Uri.parse(uri));
	
		return false;
	}

}
