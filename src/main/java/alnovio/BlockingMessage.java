/*
 * Routed message that a poster can wait on: once its last listener releases it, it signals the
 * given latch and wakes threads waiting on that latch's monitor.
 */
package alnovio;

public class BlockingMessage extends RoutedMessage {
    
    private Signal latch;
    public BlockingMessage(BillingEventType type, Object payload, String action, String target, Signal latch) {
        super(type, payload, action, target);
        this.latch = latch;
    }

    @Override
    protected boolean isAsync() {
        return true;
    }

    @Override
    protected synchronized void onComplete() {
        super.onComplete();
        synchronized (latch) {
            latch.signal();
            latch.notifyAll();
        }
    }
}
