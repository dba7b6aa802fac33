/*
 * Shows a popup offering a game download. execute builds a confirm button and an exit button
 * around the session's description. Confirming opens the session's download link in a viewer and
 * then runs the same exit action that the cancel button runs.
 */
package alnovio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * The popup's buttons run DownloadConfirmAction, which calls back into openUrlAndFinish, or the
 * shared ExitToHomeAction directly.
 */
public class DownloadPromptAction extends Signal2 {
	
	private Activity activity;
	private DownloadGame session;
	
	public DownloadPromptAction(Activity activity, DownloadGame session) {
		this.activity = activity;
		this.session = session;
	}
	
	/**
	 * Called by DownloadConfirmAction. If no activity can handle the link, the error is logged and
	 * the exit still runs.
	 */
	void openUrlAndFinish(ExitToHomeAction exitAction) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(session.downloadLink));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppLog.log(BaseApplication.getTag(), e);
		}
		exitAction.triggerWithoutValue();
	}
	
	@Override
	protected boolean execute() {
		String text = session.description;
		String confirmText = BaseApplication.getInstance().getConfig().getText("DOWNLOAD");
		String cancelText = BaseApplication.getInstance().getConfig().getText("BUTTON_EXIT");
		// A single exit action backs both the cancel button and the step after opening the link,
		// so both paths end the same way.
		ExitToHomeAction exitAction = new ExitToHomeAction(activity, session, null);
		DownloadConfirmAction confirmAction = new DownloadConfirmAction(this, exitAction);
		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		popup.setTexts(null, null, text);
		popup.setButtons(AppFactoryRegistry.getInstance().getDataFactory().createButton(confirmAction, confirmText),
				AppFactoryRegistry.getInstance().getDataFactory().createButton(exitAction, cancelText));
		popup.popupType = 3;
		// Only a BaseActivity can host the popup. For any other activity the prompt is skipped and
		// the exit runs at once.
		if (activity instanceof BaseActivity) {
			((BaseActivity)activity).addPopup(popup);		
		} else {
			exitAction.triggerWithoutValue();
		}
		return false;
	}
	
}
