// Stand-in for Google Play services' AdvertisingIdClient.Info: the advertising id and whether the user
// limits ad tracking. It is the code's AdvertiserInfo.
package alnovio;

public class AdvertisingIdInfo extends AdvertiserInfo {

	public AdvertisingIdInfo(String advertisingId, boolean limitAdTracking) {
		super(advertisingId, limitAdTracking);
	}
}
