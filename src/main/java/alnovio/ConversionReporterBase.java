/*
 * Gives subclasses a sendPing helper that builds and sends a conversion ping on a new background
 * thread through PingRunnable, so the caller returns at once.
 */
package alnovio;

import android.content.Context;

public abstract class ConversionReporterBase
{
  protected void sendPing(Context context, ConversionPayload client, boolean testing, boolean resumeTime, boolean getLocation)
  {
    new Thread(new PingRunnable(this, context, client, testing, resumeTime, getLocation)).start();
  }
}
