package alnovio;

import android.app.Activity;
import android.content.Context;

/**
 * The interstitial ad provider that game settings (chartBoostActive, chartBoostPublisherActive) or
 * the account's advertiser 1 switch on. init makes it known to the app, start starts the session in
 * which interstitials could be cached. No ad network is present, so no interstitial is ever cached.
 */
public enum AdProvider {

	INSTANCE;

	private static final String TAG = "AdProvider";

	private Context context;
	private boolean started;

	public synchronized void init(Activity activity) {
		AppLog.warnTagged(TAG, "init()", activity);
		if (activity != null) {
			context = activity.getApplicationContext();
		}
	}

	/** Starts the session; only an initialised provider starts. */
	public synchronized void start() {
		if (context == null) {
			AppLog.warnTagged(TAG, "start() before init, ignored");
			return;
		}
		AppLog.warnTagged(TAG, "start()");
		started = true;
	}

	public synchronized boolean isInitialized() {
		return context != null;
	}

	public synchronized boolean isStarted() {
		return started;
	}
}
