/*
 * Records the outcome of an advertiser id lookup on a BaseDataStore and forwards it to an optional
 * ResultCallback. The other argument of that callback is null.
 */
package alnovio;

class AdvertiserIdRequestCallback implements AdvertiserIdCallback
{
	final BaseDataStore dataStore;
	private final ResultCallback callback;

	AdvertiserIdRequestCallback(BaseDataStore basedatastore, ResultCallback resultcallback)
	{
		dataStore = basedatastore;
		callback = resultcallback;
	}

	@Override
	public void onFailure(Exception exception)
	{
		// The loaded flag is set on failure too, so it means the lookup finished, not that it
		// succeeded.
		dataStore.advertiserIdLoaded = true;
		AppLog.warnTagged("BaseDataStore", new Object[] {
			"Failed retrieving the advertiser id"
		});
		if (callback != null)
			callback.onComplete(null, exception);
	}

	@Override
	public void onSuccess(AdvertiserInfo advertiserinfo)
	{
		dataStore.advertiserIdLoaded = true;
		AppLog.warnTagged("BaseDataStore", new Object[] {
			"Retrieved the advertiser id: ", advertiserinfo.getId()
		});
		dataStore.advertiserInfo = advertiserinfo;
		if (callback != null)
			callback.onComplete(advertiserinfo, null);
	}
}
