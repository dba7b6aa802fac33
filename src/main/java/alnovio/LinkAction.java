/*
 * Opens a link either as a launch intent for a store package or as a generic view intent.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class LinkAction extends Signal2 {

	final GameAction action;
	private final String uri;
	private final ScreenHost activity;

	
	LinkAction(GameAction action, String uri, ScreenHost screenHost) {
		this.action = action;
		this.uri = uri;
		this.activity = screenHost;
	}

	

	/**
	 * Open link in the android market if it links to it, otherwise with a
	 * view intent.
	 */
	@Override
	protected boolean execute() {
		try {
	
			Intent intent = null;
	
			if (uri.startsWith("market://")) {
				try {
					// Extracts the package id from the market URI. Example: "...?id=abc&ref=1"
					// moves the start past "id=" and stops at '&', giving "abc". Without '&' it
					// runs to the end. Without "id=", null is passed on.
					int idStartIndex = uri.indexOf("id=");
					String packageName = null;
					if (idStartIndex != -1) {
						idStartIndex += "id=".length();
						int idEndIndex = uri.indexOf('&', idStartIndex);
						if (idEndIndex == -1) {
							idEndIndex = uri.length();
						}
	
						packageName = uri.substring(idStartIndex, idEndIndex);
					}
	
					intent = AppUtils.createLaunchIntent(activity.getHostActivity(),
						packageName);
				}
				catch (Exception e) {
					AppLog.log(this, e, "LaunchIntent has failed for URI=" + uri);
				}
			}
	
			// If building the launch intent failed or gave null, or the URI is not a market URI,
			// it falls back to ACTION_VIEW.
			if (intent == null) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			}
	
			activity.getHostActivity().startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			AppLog.log(this, e);
		}
		return false;
	}


}
