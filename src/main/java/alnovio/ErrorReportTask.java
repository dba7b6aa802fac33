/*
 * AsyncTask that moves an error report off the calling thread. ErrorReporter starts it on the main
 * thread, and doInBackground forwards the fields of the first parameter to postErrorToServer.
 */
package alnovio;

import android.os.AsyncTask;

class ErrorReportTask extends AsyncTask<ErrorReportParams, Void, Void> {

    private static final String TAG = ErrorReportTask.class.getSimpleName();

    public ErrorReportTask() {
        AppLog.warnTagged(TAG, "Task Created!");
    }

    @Override
    protected Void doInBackground(ErrorReportParams... params) {
        AppLog.warnTagged(TAG, "doInBackground with - ", params);
        // Only params[0] is sent. Extra parameters are ignored, and an empty call posts nothing.
        if (params != null && params.length > 0) {
            ErrorReportParams p = params[0];

            ErrorReporter.postErrorToServer(p.serverUrl, p.exc, p.data, p.extra, p.versionName, p.threadName);
        }
        return null;
    }
}
