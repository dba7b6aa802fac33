package alnovio;

import android.content.Context;

import java.util.LinkedList;

/**
 * The app's crash and error log. No crash reporting service is present, so it keeps the lines it is
 * given and, when an exception is logged, sends the exception with those lines to the error server
 * through ErrorReporter, the path BaseApplication.reportError also takes.
 */
public class CrashReporter {

	private static final String TAG = "CrashReporter";

	/** The newest lines are kept; older ones are dropped. */
	private static final int MAX_LINES = 64;

	private static final CrashReporter instance = new CrashReporter();

	/**
	 * Set while an exception is being forwarded on this thread. A failure to post an error report is
	 * itself logged through logThrowable; without this it would be forwarded again, endlessly.
	 */
	private static final ThreadLocal<Boolean> forwarding = new ThreadLocal<Boolean>();

	private final LinkedList<String> lines = new LinkedList<String>();
	private volatile boolean enabled;

	private CrashReporter() {
	}

	/**
	 * Turns the reporter on. Called first thing when the application is created.
	 */
	public static void start(Context context) {
		instance.enabled = true;
		AppLog.warnTagged(TAG, "started");
	}

	/**
	 * @return the reporter; it stays disabled until start is called.
	 */
	public static CrashReporter getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Keeps a line, to be sent with the next logged exception.
	 */
	public static void log(String message) {
		if (!instance.enabled) {
			return;
		}
		synchronized (instance.lines) {
			instance.lines.add(message);
			while (instance.lines.size() > MAX_LINES) {
				instance.lines.removeFirst();
			}
		}
	}

	/**
	 * Sends the exception, with the lines kept since the last report, to the error server. The kept
	 * lines are cleared.
	 */
	public static void logException(Throwable error) {
		if (!instance.enabled) {
			return;
		}
		String data;
		synchronized (instance.lines) {
			StringBuilder builder = new StringBuilder();
			for (String line : instance.lines) {
				if (builder.length() > 0) {
					builder.append('\n');
				}
				builder.append(line);
			}
			instance.lines.clear();
			data = builder.length() > 0 ? builder.toString() : null;
		}

		if (Boolean.TRUE.equals(forwarding.get())) {
			AppLog.log(TAG, error, "not forwarded, raised while forwarding an error report: " + data);
			return;
		}
		forwarding.set(Boolean.TRUE);
		try {
			ErrorReporter.reportError(Constants.SERVER_URL, error, data, null,
					Float.toString(AppUtils.getAppVersion()) + " type = " + AppUtils.getClientName(true), false);
		} catch (RuntimeException e) {
			AppLog.log(TAG, e, "failed forwarding error report");
		} finally {
			forwarding.remove();
		}
	}
}
