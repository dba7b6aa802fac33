package alnovio;

/**
 * Shows the interstitial of the ad provider when the server asks for one (API version 0). No ad
 * network is present, so the interstitial is never ready and nothing is shown.
 */
public enum InterstitialManager {

	INSTANCE;

	private static final String TAG = "InterstitialManager";

	/** The interstitial in the themed (theme 3) look. */
	public void showThemed() {
		show("themed");
	}

	public void showDefault() {
		show("default");
	}

	private void show(String kind) {
		if (ChartboostInterstitial.INSTANCE.isReady() && ChartboostInterstitial.INSTANCE.isShowable()) {
			AppLog.warnTagged(TAG, "showing interstitial", kind);
		} else {
			AppLog.warnTagged(TAG, "interstitial not ready, nothing shown", kind);
		}
	}
}
