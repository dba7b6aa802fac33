/*
 * Holds undelivered bus messages per listener id and is called from ListenerHandler. dispatch
 * delivers a message, holds it under the listener's id according to the keep policy, or drops it.
 * flushQueue delivers whatever the listener now accepts. SimpleBus gives one instance to every
 * ListenerHandler, so the map is shared across listener threads and both entry points are
 * synchronized.
 */
package alnovio;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A queue of pending messages.
 *
 */
class PendingQueue {
    final SimpleBus bus;
    
    /**
     * Keyed by listener id rather than by object, so a renewed listener with the same id receives
     * messages held for its predecessor.
     */
    private HashMap<String, Queue<BusMessage>> queues;
    private final String queueName;
    
    PendingQueue(SimpleBus bus) {
     this.bus = bus;
     this.queueName = "N2_AL_SimpleBusMessageQueue";
     queues = new HashMap<>();
    }
    
    /**
     * Gets or creates the queue for id; a null msg only ensures the queue exists, which is how
     * flushQueue uses it.
     */
    private Queue<BusMessage> enqueue(String id, BusMessage msg) {
       Queue<BusMessage> sewer;
       
       if (!queues.containsKey(id)) {
           sewer = new LinkedList<BusMessage>();
           queues.put(id, sewer);
       } else {
           sewer = queues.get(id);
       }
       
       if (msg != null) {
           sewer.add(msg);
       }
       
       return sewer;  
    }

    /**
     * Each delivery releases one reference, which may complete the message.
     */
    private void deliver(BusListener listener, BusMessage message){
        listener.onMessage(message);
        message.release();
    }
    
    /**
     * Delivers accepted messages in FIFO order and leaves the rest, still in order, for a later
     * flush.
     */
    private void drain(Queue<BusMessage> sewer, BusListener listener) {
        if (sewer.size() > 1) {
            AppLog.warnTagged(this.queueName, "pending queue flush. count:"+sewer.size() + " listener:" + listener);
        }
        
        Iterator<BusMessage> it = sewer.iterator();
        while(it.hasNext()){
            BusMessage message = it.next();
            if (listener.accepts(message.getType())) {
                it.remove();
                deliver(listener, message);
            }
        }
    }
    
    /**
     * Flushes the pending queue of a listener.
     * @param listener
     * @param listenerId
     * @param keepPolicy
     */
    synchronized void flushQueue(BusListener listener, String listenerId, KeepPolicy keepPolicy) {
        if (listener != null) {
            if (!TextUtils.isEmpty(listenerId)) {
                Queue<BusMessage> sewer = enqueue(listenerId, null);
                drain(sewer, listener);
            }
            
        } else {
            AppLog.warnTagged(this.queueName, "listener is dead on flush. its context will be removed soon.");
        }
    }

    /**
     * While the listener lives, its current id and policy decide; once it is collected, the id,
     * policy and group captured by its handler decide.
     */
    synchronized void dispatch(BusListener listener, BusMessage msg, String listenerId, KeepPolicy keepPolicy, String group) {
        if (listener != null) {
            
            BillingEventType type = msg.getType();
            // A message the listener does not accept right now is marked handled and tagged with
            // the listener's group.
            msg.setHandled(!listener.accepts(type));
            
            if (!listener.accepts(type)){
              msg.setTag(listener.getGroup());
            }
            
            String id = listener.getListenerId();
            KeepPolicy keep = listener.getKeepPolicy();
            
            if (!TextUtils.isEmpty(id)) {
                // Accepted messages are queued too, so the drain delivers earlier held ones first;
                // e.g. with two held messages the listener now accepts, the new one arrives third.
                if (listener.accepts(type) || keep == KeepPolicy.KEEP_ALL
                        || (keep == KeepPolicy.KEEP_STICKY_ONLY
                        && msg.isSticky())) {
                    Queue<BusMessage> sewer = enqueue(id, msg);
                    
                    if (listener.accepts(type)) {
                        drain(sewer, listener);
                    } else {
                        AppLog.warnTagged("BusShort", "listener not available for message:" + msg + " listener:" + listener);
                    }
                }
                
            } else if (keep == KeepPolicy.IGNORE) {
                if (listener.accepts(type)) {
                    deliver(listener, msg);
                } else {
                    AppLog.warnTagged("BusShort", "listener (ignore) not available for message:" + msg + " listener:" + listener);
                    AppLog.warnTagged(this.queueName, "listener handler message lost. listener:" + listener + " message:" + msg);
                }
                
            } else {
                AppLog.formatLines(this.queueName, "listener without id asking to keep message. listener:" + listener);
            }
        } else {
            AppLog.warnTagged(this.queueName, "listener is dead on message. its context will be removed soon. BusMessage:" + msg);

            // A dead listener's message is held under its stored id only under KEEP_ALL, or under
            // KEEP_STICKY_ONLY with a sticky message; otherwise it is logged as lost.
            if (keepPolicy == KeepPolicy.KEEP_ALL
                    || (keepPolicy == KeepPolicy.KEEP_STICKY_ONLY && msg
                            .isSticky())) {

                if (!TextUtils.isEmpty(listenerId)) {
                    msg.setHandled(true);
                    msg.setTag(group);
                    enqueue(listenerId, msg);
                } else {
                    AppLog.formatLines(
                            this.queueName,
                            "listener without id asking to keep message. listener:"
                                    + listener);
                }

            } else {
                AppLog.warnTagged(this.queueName,
                        "listener handler message lost. listener:" + listener
                                + " message:" + msg);
            }

        }
    }
}
