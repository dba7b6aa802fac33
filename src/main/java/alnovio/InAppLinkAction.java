/*
 * Opens a URI in an in-app web dialog with the default client, unlike the help variant. It returns
 * false straight after show.
 */
package alnovio;

import android.net.Uri;

class InAppLinkAction extends Signal2 {

	final GameAction action;
	private final String uri;
	private final ScreenHost activity;
	
	InAppLinkAction(GameAction action, String uri, ScreenHost screenHost) {
		this.action = action;
		this.uri = uri;
		this.activity = screenHost;
	}

	

	@Override
	protected boolean execute() {
		WebDialogOptions webOptions = new WebDialogOptions(Uri.parse(uri).toString());
		WebDialog2 dialog = new WebDialog2(activity.getHostActivity(), webOptions);
		dialog.show();
		
		
		return false;
	}

}
