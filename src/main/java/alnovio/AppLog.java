package alnovio;

// logging calls are no-ops: messages are discarded.
public class AppLog {
    private static StringBuffer logBuffer = new StringBuffer();

    public static void log(final Object obj, final Throwable error) {
        log(obj, error, null);
    }

    public static void log(final Object obj) {
        log(obj, new Throwable(), null);
    }

    public static void log(final Object obj, final String tag) {
        log(obj, new Throwable(), tag);
    }

    public static void log(Object obj, final Throwable error, final String tag) {
    }

    public static final void log(final Object msg, final Object... args) {
    }

    public static final void logTagged(final String TAG, final Object... args) {
    }

    public static final void warn(final Object msg, final Object... args) {
    }

    public static final void warnTagged(final String TAG, final Object... args) {
    }

    public static final void error(final Object msg, final Object... args) {
    }

    /** Debug-level message of the in-app billing helper classes. */
    public static final void debug(final String TAG, final Object[] args) {
        warnTagged(TAG, args);
    }

    /** Error message with values, of the in-app billing helper classes. */
    public static final void errorValues(final String TAG, final Object[] args) {
        error(TAG, args);
    }

    /** An exception with its message, of the in-app billing helper classes. */
    public static final void exception(final String TAG, final Throwable error, final String msg) {
        log(msg, error, TAG);
    }

    /** An exception caught under a tag. */
    public static final void logException(final String TAG, final Throwable error) {
        log(TAG, error);
    }

    /** An error caught by an object. */
    public static final void logError(final Object obj, final Throwable error) {
        log(obj, error);
    }

    /** A warning under a tag. */
    public static final void w(final String TAG, final String msg) {
        warnTagged(TAG, msg);
    }

    public static synchronized String[] formatLines(final String label, final String msg) {
        String strMsg = msg;

        if (strMsg == null) {
            strMsg = "";
        }

        final String[] lines = strMsg.split("\n");
        for (int i = 0; i < lines.length; ++i) {
            AppLog.logBuffer.setLength(0);

            if (i == 0) {
                final String mark = "[" + Thread.currentThread().getName() + "]  ";
                AppLog.logBuffer.append(mark);
            }

            AppLog.logBuffer.append(lines[i]);

            lines[i] = AppLog.logBuffer.toString();
        }

        return lines;
    }

    private static final void emit(final String msg, final String label, final LogLevel level) {
    }
}
