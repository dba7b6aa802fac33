package alnovio;

/**
 * Decides which messages PendingQueue holds under the listener id when the listener cannot take
 * them.
 */
public enum KeepPolicy {
    /**
     * Keep all messages while the listener is dead.
     */
    KEEP_ALL, 
    
    /**
     * keep only sticky while the listener is dead.
     */
    KEEP_STICKY_ONLY, 
    
    /**
     * wont keep listener messages for later posting
     */
    IGNORE
}
