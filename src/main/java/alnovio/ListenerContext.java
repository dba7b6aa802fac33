/*
 * Bundles a listener's filter and handler as the unit the bus worker stores for each listener and
 * fans messages out to.
 */
package alnovio;

/**
 * A tuple for filter-handler listener
 *
 */
 class ListenerContext {
    final SimpleBus bus;
    /**
     * Null lets every message pass.
     */
    final MessageFilter filter;
    final ListenerHandler handler;
    
    ListenerContext(SimpleBus bus, MessageFilter filter, ListenerHandler handler) {
        this.bus = bus;
        this.filter = filter;
        this.handler = handler;
    }
    
    @Override
    public String toString() {
       return "[ListenerContext. listener:"+this.handler.getListener() + "]";
    }
 }
