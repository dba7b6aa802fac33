/*
 * Three outcomes an error handler can select after a failed request.
 */
package alnovio;

public interface RecoveryCallback {
    public void onRetry();
    public void onSkip();
    public void onFail();
}
