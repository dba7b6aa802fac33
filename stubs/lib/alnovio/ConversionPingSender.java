// Stand-in for the ping sender of Google's AdWords conversion tracking SDK. There is no AdWords service
// here, so there is no URL to ping (buildPingUrl answers null) and nothing is sent.
package alnovio;

import android.content.Context;

public class ConversionPingSender {

	private static ConversionPingSender instance;

	private ConversionPingSender() {
	}

	public static synchronized ConversionPingSender getInstance(Context context) {
		if (instance == null) {
			instance = new ConversionPingSender();
		}
		return instance;
	}

	/** The URL that reports the conversion; null, as there is no service to report to. */
	public static String buildPingUrl(Context context, ConversionPayload payload) {
		return null;
	}

	/** Sends the ping; nothing is sent, as there is no service. */
	public void sendPing(String url, ConversionPayload payload, boolean force, boolean cookiesAllowed, boolean debug) {
	}
}
