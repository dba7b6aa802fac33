/*
 * Opens a URI in an in-app web dialog. A help-specific client handles the page's navigation.
 */
package alnovio;

import android.net.Uri;

class InAppHelpLinkAction extends Signal2 {

	final GameAction action;
	private final String uri;
	private final ScreenHost activity;
	
	InAppHelpLinkAction(GameAction action, String uri, ScreenHost screenHost) {
		this.action = action;
		this.uri = uri;
		this.activity = screenHost;
	}

	

	@Override
	protected boolean execute() {
		// The URI goes through Uri.parse and back to a string before it reaches the dialog
		// options.
		WebDialogOptions webOptions = new WebDialogOptions(Uri.parse(uri).toString());
		WebDialog2 helpDialog = new WebDialog2(activity.getHostActivity(), webOptions);
		helpDialog.setWebViewClient(new HelpWebViewClient(helpDialog));
		helpDialog.show();
		return false;
	}

}
