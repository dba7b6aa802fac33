/*
 * Runs on the subscribing thread's looper and hands bus deliveries to the shared PendingQueue. It
 * passes the id, keep policy and group captured at construction, so messages can still be held
 * after the weakly held listener is collected.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Subclass of Handler for the bus.
 * <br/>
 * transmit dispatching messages received from the bus to the BusListener
 *
 */
class ListenerHandler extends Handler {
    @SuppressWarnings("unused")
    final SimpleBus bus;
    
    private final KeepPolicy keepPolicy;
    private final String listenerId;
    private final String listenerGroup;
    
    private final PendingQueue queue;
    
    WeakReference<BusListener> listenerRef;
    
    public ListenerHandler(SimpleBus bus, BusListener listener, PendingQueue queue) {
        // The no-argument Handler binds to the current thread's looper, so subscribe must be
        // called on a looper thread, and deliveries run there.
        super();
        this.bus = bus;
        this.listenerRef = new WeakReference<>(listener);
        this.queue = queue;
        
        // A listener asking to keep messages must supply an id because held messages are queued
        // under it; an empty id throws at subscribe time.
        if  (listener.getKeepPolicy() != KeepPolicy.IGNORE) {
            this.listenerId = listener.getListenerId();
            this.listenerGroup = listener.getGroup();
            
            if (TextUtils.isEmpty(this.listenerId)) {
                throw new IllegalStateException("listener without id asking to keep message. listener:" + listener, new Throwable());
            }
            
            this.keepPolicy = listener.getKeepPolicy();
        } else {
            this.keepPolicy = listener.getKeepPolicy();
            this.listenerId = null;
            this.listenerGroup = null;
        }
    }
    
    @Override
    public void handleMessage(Message msg) {  
        switch(msg.what) {
            // Code 1 carries a BusMessage and code 2 requests a flush; the listener may be null
            // here, and the queue handles that.
            case 1:
                {BusListener listener = listenerRef.get();    
                queue.dispatch(listener, (BusMessage)msg.obj, this.listenerId, this.keepPolicy, this.listenerGroup);
                break;}
            
            case 2:
                {BusListener listener = listenerRef.get();
                queue.flushQueue(listener, this.listenerId, this.keepPolicy);
                break;}
        }
    }
    
    public BusListener getListener() {
        return listenerRef.get();
    }
}
