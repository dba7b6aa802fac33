// Stand-in for Google Play services' AdvertisingIdClient: the advertising id of the device. Google
// Play services is not here, so asking for it fails with GooglePlayServicesNotAvailableException
// (service missing).
package alnovio;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

	/** The advertising id info; must not be called on the main thread. */
	public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException(PlayServicesUtil.SERVICE_MISSING);
	}
}
