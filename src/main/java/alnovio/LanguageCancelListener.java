package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;

/**
 * Cancel button of the language error popup: the opening goes on with the language it has, so the
 * language step of the progress is completed.
 */
public class LanguageCancelListener extends Signal2 {

	final OpeningGenActivity activity;

	public LanguageCancelListener(OpeningGenActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean execute() {
		activity.progressTracker.completeProgress("ProgressLanguage");
		return false;
	}
}
