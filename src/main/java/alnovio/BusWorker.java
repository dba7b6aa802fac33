/*
 * Runs the bus on its own looper thread, holding the subscribed listener contexts and a queue of
 * sticky messages, and fans each broadcast out to the contexts. A matching listener gets the
 * message in one of two ways. Async messages posted from the listener's own looper thread are
 * handed to it right here. Otherwise a message goes to its ListenerHandler, which passes it to the
 * shared PendingQueue. Subscribing flushes the listener's pending queue and then replays waiting
 * sticky messages to it.
 */
package alnovio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;
import java.util.WeakHashMap;

class BusWorker extends HandlerThread {

    final SimpleBus bus;
    
    private Handler handler;

    private Queue<BusMessage> stickyQueue;

    /**
     * Weak keys, so a garbage-collected listener drops out of the subscriptions without an
     * unsubscribe; the value is its context.
     */
    private WeakHashMap<BusListener, ListenerContext> subscriptions;

    public BusWorker(SimpleBus bus, String name) {
        super(name);
        this.bus = bus;
    }

    /**
     * getLooper blocks until run has prepared the looper, so the handler exists by the time start
     * returns.
     */
    @Override
    public synchronized void start() {
        super.start();
        handler = new BusWorkerHandler(this, this.getLooper());
    }

    /**
     * Both collections are created before super.run starts the loop, so they exist before any
     * handler message is processed; they are cleared after the looper quits.
     */
    @Override
    public void run() {
        subscriptions = new WeakHashMap<>();
        stickyQueue = new LinkedList<BusMessage>();

        super.run();

        stickyQueue.clear();
        subscriptions.clear();
    }

    public synchronized Handler getHandler() {
        return handler;
    }
    
    /**
     * Takes the size first because notifyListeners may re-add each removed message at the tail;
     * each message is replayed to the new context alone.
     */
    private void replaySticky(ListenerContext ctx) {
        int count = stickyQueue.size();

        for (int pos = 0; pos < count; pos++) {
            BusMessage stickyMessage = stickyQueue.remove();
            
            stickyMessage.incrementRebounds();
            
            AppLog.warnTagged("Bus", "notifying sticky message " + stickyMessage.getType() + " to new subscriber with ctx:" + ctx);
            notifyListeners(stickyMessage, ctx);
        }
    }

    /**
     * Code 2 makes the listener's handler flush its pending queue; it is sent before the sticky
     * replay, so held messages are queued ahead of replayed ones.
     */
    private void subscribe(BusListener listener, ListenerContext ctx) {
        ListenerContext old = subscriptions.put(listener, ctx);
        
        if (old != null) {
            AppLog.logTagged("Bus", "listener re-subscribed:", listener);
        }

        ctx.handler.obtainMessage(2).sendToTarget();
        replaySticky(ctx);
    }

    /**
     * Static bridge that lets other code run flush on a given worker.
     */
    static void access$1200(BusWorker worker, Message msg) {
        worker.flush(msg);
    }

    void flush(Message msg) {
        BusListener listener = (BusListener) msg.obj;
        ListenerContext ctx = subscriptions.get(listener);

        if (ctx != null) {
            AppLog.warnTagged("Bus", "Flushing listener:", listener);
            ctx.handler.obtainMessage(2).sendToTarget();
        } else {
            AppLog.logTagged("Bus", "tried to flush an unsubscribed listener");
        }
    }



    /**
     * The listener is read from a weak reference, so it may already be gone; such a context is not
     * stored.
     */
    final void handleSubscribe(Message msg) {
        ListenerContext ctx = (ListenerContext) msg.obj;
        BusListener listener = ctx.handler.getListener();

        AppLog.warnTagged("Bus", "Subscribing listener:", listener);

        if (listener != null) {
            subscribe(listener, ctx);
        } else {
            AppLog.warnTagged("Bus", "try to subscribe a dead listener. ignored.");
        }
    }

    final void handleUnsubscribe(Message msg) {
        BusListener listener = (BusListener) msg.obj;

        AppLog.warnTagged("Bus", "trying to unsubscribe a listener. listener:" + listener);

        if (subscriptions.remove(listener) == null) {
            AppLog.logTagged("Bus", "unsubscribe did not find any matching listener.");
        }
    }

    private void logNotify(BusMessage message, BusListener listener) {
      String msg = new StringBuilder().append(message.getType() != null ? message.getType() : message.getPayload()).append(" notified. listener:").append(listener).append(" sticky-rebounds: ").append(message.getStickyRebounds()).toString();
  
      AppLog.warnTagged("BusShort", msg);
    }

    /**
     * Sets the reference count to the number of contexts. Each context then either releases the
     * message now (null context, dead listener or filter miss), receives it directly, or gets it
     * through its handler and releases it after delivery.
     */
    private void notifyListeners(BusMessage message, ListenerContext...ctxs) {
        if (message.getStickyRebounds() == 0){
            AppLog.warnTagged("Bus", "------- Start notifying listeners about type:" + message.getType());
            AppLog.warnTagged("Bus", "payload is:" + message.getPayload());
        }

        int count = 0;
        int stickyCount = 0;

        if (ctxs != null) {
            message.setRefCount(ctxs.length);
            

            for (ListenerContext ctx : ctxs) {
              if (ctx != null) {
                BusListener listener = ctx.handler.getListener();

                if (listener != null) {
                    if (ctx.filter == null || ctx.filter.matches(message)) {
                        // async messages posted from the listener's own thread are delivered directly
                        if (message.isAsync() &&  message.getThreadId() == ctx.handler.getLooper().getThread().getId()) {
                          count++;
                          
                          if (listener.isSticky()) {
                              stickyCount++;
                          }
                          
                          logNotify(message, listener);
                          listener.onMessage(message);
                          message.release();
                        } else {
                          count++;

                          if (listener.isSticky()) {
                              stickyCount++;
                          }
                            
                          logNotify(message, ctx.handler.listenerRef.get());
                          ctx.handler.obtainMessage(1, message).sendToTarget();
                        }
                        
                    } else {
                      message.release();
                    }
                } else {
                    AppLog.warnTagged("Bus", "listener was GC'd (1). message:" + message);
                    message.release();
                }
              } else {
                  AppLog.warnTagged("Bus", "listener was GC'd (2). message:" + message);
                  message.release();
              }

            }
        }
        
 

        // Kept for future subscribers only when the message is sticky and every listener it
        // reached is itself sticky; e.g. 2 notified with 1 sticky gives 1, so it is not kept,
        // while 0 notified gives 0.
        if (count - stickyCount == 0 && message.isSticky()) {
            stickyQueue.add(message);

            if (message.getStickyRebounds() == 0) {
                AppLog.warnTagged("Bus", "new sticky message added to queue. message:" + message);
            }
        }
        
        AppLog.warnTagged("Bus", "------- " + count + " listeners notified.");
    }

    /**
     * Static bridge that lets other code run broadcast on a given worker.
     */
    static void access$1500(BusWorker worker, BusMessage msg) {
        worker.broadcast(msg);
    }

    /**
     * Copies the contexts into an array, so the fan-out works on a snapshot of the subscriptions.
     */
    void broadcast(BusMessage msg) {
        notifyListeners(msg, subscriptions.values().toArray
                (new ListenerContext[subscriptions.size()]));
    }
}
