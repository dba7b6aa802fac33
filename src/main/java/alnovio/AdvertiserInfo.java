package alnovio;

/**
 * The device's advertising id and whether the user asked to limit ad tracking, as Google Play
 * services reports them.
 */
public class AdvertiserInfo {

	public final String advertisingId;
	public final boolean limitAdTracking;

	public AdvertiserInfo(String advertisingId, boolean limitAdTracking) {
		this.advertisingId = advertisingId;
		this.limitAdTracking = limitAdTracking;
	}

	public String getId() {
		return advertisingId;
	}

	public boolean isLimitAdTrackingEnabled() {
		return limitAdTracking;
	}

	@Override
	public String toString() {
		return "AdvertiserInfo(id=" + advertisingId + ", limitAdTracking=" + limitAdTracking + ")";
	}
}
