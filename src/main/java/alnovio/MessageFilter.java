package alnovio;

/**
 * Generic class for filtering 
 *
 */
public interface MessageFilter {
    /**
     * the criteria for filter the message to the handler
     * @param message
     * @return
     */
    boolean matches(BusMessage message);
}
