/*
 * Matches only routed messages whose action equals the given name ignoring case; other messages
 * and a null action never match.
 */
package alnovio;

/**
 * filters the action 
 *
 */
public class NameFilter implements MessageFilter {
    /**
     * Identifier of the the message action
     */
    private final String name;
    
    @Override
    public boolean matches(BusMessage message) {
        if (message instanceof RoutedMessage && ((RoutedMessage)message).getAction() != null) {
            if (((RoutedMessage)message).getAction().equalsIgnoreCase(name)) {
                return true;
            }
        } 
        return false;
    }

    public NameFilter(String name) {
        this.name = name;
    }

}
