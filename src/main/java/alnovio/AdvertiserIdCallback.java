/*
 * Receives the outcome of an advertiser id lookup, either a failure or a success.
 */
package alnovio;

public interface AdvertiserIdCallback
{
	void onFailure(Exception exception);
	void onSuccess(AdvertiserInfo advertiserinfo);
}
