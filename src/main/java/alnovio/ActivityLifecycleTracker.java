package alnovio;

import android.app.Activity;

/**
 * Follows the lifecycle of the app's screens for the interstitial ad provider, which may show an
 * interstitial only over a started screen. It is enabled once the provider was initialised.
 */
public enum ActivityLifecycleTracker {

	INSTANCE;

	private static final String TAG = "ActivityLifecycleTracker";

	private Activity current;
	private boolean currentStarted;

	public boolean isEnabled() {
		return AdProvider.INSTANCE.isInitialized();
	}

	public synchronized void onCreate(Activity activity) {
		AppLog.warnTagged(TAG, "onCreate()", activity);
		current = activity;
		currentStarted = false;
	}

	public synchronized void onStart(Activity activity) {
		AppLog.warnTagged(TAG, "onStart()", activity);
		current = activity;
		currentStarted = true;
	}

	public synchronized void onStop(Activity activity) {
		AppLog.warnTagged(TAG, "onStop()", activity);
		if (current == activity) {
			currentStarted = false;
		}
	}

	public synchronized void onDestroy(Activity activity) {
		AppLog.warnTagged(TAG, "onDestroy()", activity);
		if (current == activity) {
			current = null;
			currentStarted = false;
		}
	}

	/** @return the started screen an interstitial could be shown over, or null. */
	public synchronized Activity getStartedActivity() {
		return currentStarted ? current : null;
	}
}
