/*
 * Holds the retry count given at construction, which can only be read through its getter, with the
 * reconnect-needed event as its default type.
 */
package alnovio;

/**
 * RECONNECT_NEEDED app event data
 */
public class ReconnectNeededData extends Message2 {
    private int retryCount;

    public ReconnectNeededData(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    protected BillingEventType defaultType() {
        return AppEvent.RECONNECT_NEEDED;
    }
}
