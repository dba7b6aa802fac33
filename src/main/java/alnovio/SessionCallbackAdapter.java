/*
 * Turns a session outcome into a recovery step: success triggers onRetry and failure triggers
 * onFail. The exception is ignored, and a null recovery makes both calls no-ops.
 */
package alnovio;

class SessionCallbackAdapter implements SessionCallback {
    final FacebookManager manager;
    private final RecoveryCallback recovery;

    SessionCallbackAdapter(FacebookManager manager, RecoveryCallback recovery) {
        this.manager = manager;
        this.recovery = recovery;
    }

    @Override
    public void onSuccess() {
        if (recovery != null) {
            recovery.onRetry();
        }
    }

    @Override
    public void onFailure(Exception lastException) {
        if (recovery != null) {
            recovery.onFail();
        }
    }
}
