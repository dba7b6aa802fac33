// Stand-in for Google Play services' AdvertisingIdClient.Info (ProGuard-renamed bwr): the advertising id
// a() and whether the user limits ad tracking b(). It is the code's AdvertiserInfo.
package alnovio;

public class bwr extends AdvertiserInfo {

	public bwr(String advertisingId, boolean limitAdTracking) {
		super(advertisingId, limitAdTracking);
	}

	/** The advertising id. */
	public String a() {
		return getId();
	}

	/** Whether the user limits ad tracking. */
	public boolean b() {
		return isLimitAdTrackingEnabled();
	}
}
