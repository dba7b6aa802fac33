/*
 * Forwards Deferrable messages to its handler as GameServerMessage posts, unless queueing holds
 * them in pending. It shuts itself down for good on the first CONNECTION_ERROR or
 * SM_STORAGE_STATE_CHANGED. shouldHandle filters each message and updates the flags before
 * dispatchMessage acts, and external-scope messages restart the PingScheduler timer while
 * storageWasMounted is false.
 */
package alnovio;

import java.util.Vector;

/**
 * Forwards service messages to the game handler
 * 
 */
public class GameManager extends BaseMessageHandler {

    //-------------------------------------------------------------------------------------------------
	private PingScheduler devices = new PingScheduler();
	/**
	 * Messages held while queueing is on; stop2 clears them.
	 */
	private Vector<Message2> pending = new Vector<Message2>();
	private boolean queueing;
	private boolean storageWasMounted = false;
	private boolean stopped = false;
	
	//--------------------------------------------------------------------------------------------------------------
    @Override
    protected void startHandler(MessageRouter router) {
        // Only these three types are registered, and shouldHandle treats each of them in its own
        // way.
        router.register(AppEvent.CONNECTION_ERROR,
                        ServiceMessage.SM_CONNECTED,
                        ServiceMessage.SM_STORAGE_STATE_CHANGED
        );
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
    
    @Override
    public boolean isActive() {
    	return false;
    }
    
    public synchronized void stop2() {
    	// Stopping is permanent: nothing clears stopped, so every later message is rejected.
    	this.stopped = true;
    	devices.stopTimer();
    	pending.clear();
    }
    
    @Override
    protected synchronized void dispatchMessage(BillingEventType type, Message2 data, Object source) {
        if (!shouldHandle(type))
            return;
        
        // External messages push back the ping timer, since markStartTime restarts its interval.
        if (data.getScope() == MessageScope.EXTERNAL && !storageWasMounted)
        	devices.markStartTime();
        
        // Messages that are not Deferrable are dropped.
        if (!(data instanceof Deferrable)) return;
        
        Deferrable obj = (Deferrable) data;
        
        if (queueing && obj.isQueueable()) {
        	AppLog.warnTagged("GameManager", new Object[] {"Queueing data, ", type});
        	
            // Queue the data
            pending.add(data);
            
        } else {
        	postSystemGameMessage(type, data);
        }
    }
    
    @Override
    public void handleServerError(ServerErrorData data, Object source) {
    }
    
    private boolean shouldHandle(BillingEventType type) {
    	boolean result = false;
    	
    	// Once stopped, every message is rejected. SM_CONNECTED clears storageWasMounted and
    	// passes, while CONNECTION_ERROR or SM_STORAGE_STATE_CHANGED sets it, stops the manager
    	// and is rejected; any other type passes.
    	if (stopped) return result;
    	
    	if (type == ServiceMessage.SM_CONNECTED) {
    		this.storageWasMounted = false;
    		result = true;
    	
    	} else if (type == AppEvent.CONNECTION_ERROR || type == ServiceMessage.SM_STORAGE_STATE_CHANGED) {
    		this.storageWasMounted = true;
    		stop2();
    		
    	} else {
    		result = true;
    	}
    	
    	return result;
    }
    
    @Override
    protected KeepPolicy createCodec() {
        return KeepPolicy.KEEP_ALL;
    }
    
    @Override
    public void close3() {
    	// The parent closes first, then the ping timer, and then the handler is stopped.
    	super.close3();
    	
    	devices.close3();
    	
    	getHandler().stop();
    }
    
    /*
     * Wraps the message and posts it to the handler
     */
    protected void postSystemGameMessage(BillingEventType type, Message2 data) {
    	AppLog.warnTagged("GameManager", new Object[] {"postSystemGameMessage ", type});
    	
        GameServerMessage outgoing = new GameServerMessage(type, data);
        getHandler().post(outgoing);
    }
}
