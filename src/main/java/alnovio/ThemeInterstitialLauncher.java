package alnovio;

import android.app.Activity;

/**
 * Shows the interstitial of the second ad provider in a theme when the server asks for one (API
 * version 2). No ad network is present, so no interstitial is available and nothing is shown.
 */
public enum ThemeInterstitialLauncher {

	INSTANCE;

	private static final String TAG = "ThemeInterstitialLauncher";

	public void show(Activity activity, int theme) {
		if (activity != null && NativeXInterstitial.isAvailable()) {
			AppLog.warnTagged(TAG, "showing interstitial", "theme=", theme, activity);
		} else {
			AppLog.warnTagged(TAG, "interstitial not available, nothing shown", "theme=", theme);
		}
	}
}
