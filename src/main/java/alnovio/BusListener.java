package alnovio;

public interface BusListener {
    KeepPolicy getKeepPolicy();
    
    void onMessage(BusMessage message);
    
    /**
     * Decides between delivering a message now and holding it in the pending queue under getId.
     */
    boolean accepts(BillingEventType type);
    
    /**
     * Id that identifies the listener in the presence of renewals.
     *
     * @return
     */
    String getListenerId();
    
    /**
     * identifies the group of a listener.
     *
     * @return
     */
    String getGroup();
    
    boolean isSticky();
}
