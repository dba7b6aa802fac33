/*
 * Base message carried by the bus: a type and payload plus delivery state shared by the worker and
 * the pending queues. The worker sets refCount to the number of targeted listeners, and each
 * delivery or skip calls release. When the count reaches zero, onComplete runs, and subclasses
 * extend it to signal completion.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class BusMessage {
    private long threadId;
    private String tag;
    private BillingEventType type;
    private Object payload;
    private boolean sticky;
    private boolean handled;
    /**
     * Listener contexts that have not yet consumed or skipped this message; with 2 targets, the
     * second release brings it to 0 and runs onComplete.
     */
    protected int refCount;
    /**
     * How many times the worker has replayed this message as sticky; a non-zero value suppresses
     * the worker's start-of-notification logs.
     */
    protected int stickyRebounds;
    
    public BusMessage(BillingEventType type, Object payload){
        this.type = type;
        this.payload = payload;
        this.refCount = 0;
        this.stickyRebounds = 0;
    }
    
    /**
     * Setting 0 completes the message at once, which happens when it is broadcast to no
     * subscribers.
     */
    public final synchronized void setRefCount(int refCount) {
        this.refCount = refCount;
        
        if (this.refCount == 0) {
            onComplete();
        }
    }
    
    public final synchronized void release() {
        this.refCount--;
        
        if (this.refCount == 0) {
            onComplete();
        }
    }
    
    protected synchronized void onComplete() {
        BaseApplication.getInstance().getScreenManager().reportFrameworkTotal(this, "Total");
    }
    
    protected boolean isAsync() {
        return false ;
    }
    
    public BillingEventType getType(){
        return type;
    }
    
    public Object getPayload() {
        return payload;
    }
    
    protected long getThreadId() {
        return threadId;
    }
    
    protected void captureThread() {
        threadId = Thread.currentThread().getId();
    }
    
    public void setSticky(boolean sticky){
        this.sticky = sticky;
    }
    
    public boolean isSticky() {
        return sticky;
    }
    
    public boolean sameType(BusMessage message) {
        return this.type == message.type;
    }
    
    public int getStickyRebounds() {
        return this.stickyRebounds;
    }
    
    public void incrementRebounds(){
        this.stickyRebounds++;
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append("[type:").append(type).append(" payload:").append(payload).append(" sticky:").
                 append(isSticky()).append("]").toString();
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
    
    public boolean isHandled() {
        return this.handled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    
    public String getTag() {
        return this.tag;
    }
}
