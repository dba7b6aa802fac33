/*
 * Receives advertiser info or an exception; AdvertiserIdRequestCallback passes null for the other
 * argument.
 */
package alnovio;

public interface ResultCallback
{
	void onComplete(AdvertiserInfo advertiserinfo, Exception exception);
}
