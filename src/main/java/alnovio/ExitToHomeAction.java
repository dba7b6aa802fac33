/*
 * Signal that leaves the current screen. It sends a game request when a session is given, then
 * starts the exit provider's intent with the top cleared, a Finish flag and an optional URI.
 */
package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.application.BaseApplication;

public  class ExitToHomeAction extends Signal2 {
	
	private Activity activity;
	private DownloadGame session;
	private Uri uri;
	
	public ExitToHomeAction(Activity activity, DownloadGame session, Uri uri) {
		this.activity = activity;
		this.session = session;
		this.uri = uri;
	}

	@Override
	protected boolean execute() {
		if (session != null) {
			BaseApplication.getInstance().getDataStore().sendGameRequest(session.gameId);
		}
		Intent intent = ServiceLocator.instance.getExitIntentProvider().createIntent();
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above the target when the target is
		// already in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (uri != null) {
			intent.putExtra("OpenUriOnExit", uri);
		}
		intent.putExtra("Finish", true);
		activity.startActivity(intent);
		return false;
	}
	
}
