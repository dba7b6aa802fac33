/*
 * Adapts permission outcomes to a SessionStatusListener and logs each one. Granted maps to
 * onSuccess, while both canceled and failed map to onError, so the listener cannot tell those two
 * apart.
 */
package alnovio;

class PermissionLoggingListener implements PermissionCallback {
    final FacebookManager manager;
    private final SessionStatusListener callback;

    PermissionLoggingListener(FacebookManager manager, SessionStatusListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        Logger.warnTagged(FacebookManager.TAG, ">>>>>> onPermissionsGranted()");
        // The wrapped listener is called without a null check, so one must be supplied.
        callback.onSuccess();
    }

    @Override
    public void onCanceled2() {
        Logger.warnTagged(FacebookManager.TAG, ">>>>>> onCanceled()");
        callback.onError();
    }

    @Override
    public void onFailed2() {
        Logger.warnTagged(FacebookManager.TAG, ">>>>>> onFailed()");
        callback.onError();
    }
}
