/*
 * Handles uncaught exceptions by logging them, stopping media playback and sending an error report
 * tagged with the constructor string. It then hands the crash to the default handler that existed
 * when this object was built.
 */
package alnovio;

public class CrashReportHandler
	implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private String tag;

	public CrashReportHandler(String s)
	{
		tag = s;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		AppLog.log(this, throwable, (new StringBuilder(
			"UncaughtExceptionHandler ")).append(thread.getName()).toString());
		MediaManager.INSTANCE.stopPlayback();
		ErrorReporter.reportError(Constants.SERVER_URL, throwable, "UncaughtExceptionHandler", null, tag, true);
		defaultHandler.uncaughtException(thread, throwable);
	}
}
