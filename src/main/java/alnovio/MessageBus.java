package alnovio;

/**
 * Interface for subscription Bus
 *
 */
public interface MessageBus {
    /**
     * start a worker that will be in charge of handler logic
     */
    void start();
    
    /**
     * Flush the pending queue of a listener
     * @param listener
     */
    void flush(BusListener listener);
    
    /**
     * attach a callback to the bus
     * @param callback
     */
    void attach(ShutdownStep callback);
    
    /**
     * post a new BusMessage to be consume by potential listeners
     * @param message
     * @return
     */
    boolean post(BusMessage message);
    
    /**
     * subscribe a listener with the filter for messages
     * @param listener
     * @param filter
     * @return
     */
    boolean subscribe(BusListener listener, MessageFilter filter);
    
    /**
     * Unsubscribe a listener from the bus
     * @param listener
     * @return
     */
    boolean unsubscribe(BusListener listener);
}
