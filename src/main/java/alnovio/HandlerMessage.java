/*
 * Routed message that, after its last listener releases it, posts itself as message code 0 to the
 * handler given at construction.
 */
package alnovio;

import android.os.Handler;

public class HandlerMessage extends RoutedMessage {
    private Handler handler;
    
    public HandlerMessage(BillingEventType type, Object payload, String action, String target, Handler handler) {
        super(type, payload, action, target);
        this.handler = handler;
    }
    @Override
    protected synchronized void onComplete() {
        super.onComplete();
        handler.obtainMessage(0, this).sendToTarget();
    }
}
