package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * Retry button of the language error popup: loads the failed language again.
 */
public class LanguageRetryListener extends Signal2 {

	final OpeningGenActivity activity;
	private final Language language;

	public LanguageRetryListener(OpeningGenActivity activity, Language language) {
		this.activity = activity;
		this.language = language;
	}

	@Override
	protected boolean execute() {
		BaseApplication.getInstance().getTracker().loadLanguage(language, false);
		return false;
	}
}
