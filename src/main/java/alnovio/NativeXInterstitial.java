package alnovio;

/**
 * The interstitial of the second ad provider (SecondaryProvider, server API version 2). No ad
 * network is present, so no interstitial is ever loaded: isAvailable answers false.
 */
public class NativeXInterstitial {

	public static boolean isAvailable() {
		return false;
	}
}
