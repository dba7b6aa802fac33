/*
 * Background task that builds the ping URL from the context and payload. When that URL isn't null,
 * it passes the URL and the three flags to the shared ConversionPingSender. Any exception is
 * logged and swallowed, so the thread ends quietly.
 */
package alnovio;

import android.content.Context;
import android.util.Log;

class PingRunnable implements Runnable {
	final ConversionReporterBase owner;
	final Context context;
	final ConversionPayload payload;
	/**
	 * The flags arrive by position from sendPing: testing becomes forceSend, resumeTime becomes
	 * cookiesAllowed, and getLocation becomes debugMode.
	 */
	final boolean forceSend;
	final boolean cookiesAllowed;
	final boolean debugMode;

	PingRunnable(
			ConversionReporterBase owner, 
			Context context, 
			ConversionPayload payload, 
			boolean forceSend, 
			boolean cookiesAllowed, 
			boolean debugMode) {
		this.owner = owner;
		this.context = context;
		this.payload = payload;
		this.forceSend = forceSend;
		this.cookiesAllowed = cookiesAllowed;
		this.debugMode = debugMode;
	}

	@Override
	public void run()
	{
		try
		{
			String str = ConversionPingSender.buildPingUrl(this.context, this.payload);
			if (str != null)
			{
				ConversionPingSender.getInstance(this.context).sendPing(str, this.payload, this.forceSend, this.cookiesAllowed, this.debugMode);
			}
		}
		catch (Exception ex)
		{
			Log.e("GoogleConversionReporter", "Error sending ping", ex);
		}
	}
}
