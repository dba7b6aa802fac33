package alnovio;

/**
 * The interstitial of the ad provider (AdProvider, server API version 0). No ad network is present,
 * so no interstitial is ever cached: isReady answers false.
 */
public enum ChartboostInterstitial {

	INSTANCE;

	/** @return whether an interstitial is cached and could be shown at once; never, here. */
	public boolean isReady() {
		return false;
	}

	/** @return whether the provider runs and a started screen is there to show an interstitial over. */
	public boolean isShowable() {
		return AdProvider.INSTANCE.isStarted() && ActivityLifecycleTracker.INSTANCE.getStartedActivity() != null;
	}
}
