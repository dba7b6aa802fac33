// Stand-in for Google Play services' AdvertisingIdClient (ProGuard-renamed bwq): the advertising id of
// the device. Google Play services is not here, so asking for it fails with cad (service missing).
package alnovio;

import android.content.Context;

import java.io.IOException;

public class bwq {

	/** The advertising id info; must not be called on the main thread. */
	public static bwr b(Context context) throws IOException, cad, cac {
		throw new cad(PlayServicesUtil.SERVICE_MISSING);
	}
}
