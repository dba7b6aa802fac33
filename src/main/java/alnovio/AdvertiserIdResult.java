/*
 * Carries the result of an advertiser ID lookup: the info, the exception that stopped it, or both.
 */
package alnovio;

public class AdvertiserIdResult extends Message2 {
	public final AdvertiserInfo advertiserId;
	public final Exception error;

	public AdvertiserIdResult(AdvertiserInfo advertiserId, Exception error) {
		this.advertiserId = advertiserId;
		this.error = error;
	}
	
	@Override
	protected BillingEventType defaultType() {
		return AppEvent.ADVERTISER_ID_RETRIEVED;
	}
}
