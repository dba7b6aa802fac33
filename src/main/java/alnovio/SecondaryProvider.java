package alnovio;

import android.app.Activity;

/**
 * The second ad provider, which game settings (nativeXMonetizationActive, nativeXAdvertizerActive)
 * or the account's advertiser 4 switch on. Its two sides are kept as flags: FLAG_MONETIZATION once
 * the publisher side is on, FLAG_ADVERTISER once the advertiser side was set up over a screen. No ad
 * network is present, so neither side ever has an ad to show.
 */
public enum SecondaryProvider {

	INSTANCE;

	private static final String TAG = "SecondaryProvider";

	public static final int FLAG_MONETIZATION = 1;
	public static final int FLAG_ADVERTISER = 2;

	private int flags;

	/**
	 * Switches the publisher (monetization) side on. It needs no screen; MarketingActivityAdapter
	 * calls it from initSecondaryProvider.
	 */
	public synchronized void onDestroy() {
		AppLog.warnTagged(TAG, "monetization session on");
		flags |= FLAG_MONETIZATION;
	}

	/** Sets up the advertiser side over the given screen. */
	public synchronized void onCreate(Activity activity) {
		AppLog.warnTagged(TAG, "advertiser session on", activity);
		flags |= FLAG_ADVERTISER;
	}

	public synchronized boolean hasFlag(int flag) {
		return (flags & flag) == flag;
	}

	/** Switches both sides off, after sign-out or when the app finishes. */
	public synchronized void dispose() {
		AppLog.warnTagged(TAG, "dispose()");
		flags = 0;
	}
}
