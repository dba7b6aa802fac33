/*
 * Bundles the six values of an error report into one object with final fields, so they travel as a
 * single task argument. The constructor checks nothing, so null values pass through as given.
 */
package alnovio;

/**
 * The arguments of one ErrorReporter.postErrorToServer call, handed to ErrorReportTask.
 */
class ErrorReportParams {

	final String serverUrl;
	final Throwable exc;
	final String data;
	final String extra;
	final String versionName;
	final String threadName;

	ErrorReportParams(String serverUrl, Throwable exc, String data, String extra, String versionName,
			String threadName) {
		this.serverUrl = serverUrl;
		this.exc = exc;
		this.data = data;
		this.extra = extra;
		this.versionName = versionName;
		this.threadName = threadName;
	}
}
