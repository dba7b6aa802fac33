/*
 * Matches only routed messages whose target equals the given name ignoring case, so untargeted and
 * non-routed messages never match.
 */
package alnovio;

/**
 * filters the target
 *
 */
public class TargetFilter implements MessageFilter {
    private final String name;
    
    @Override
    public boolean matches(BusMessage message) {
        
        if (message instanceof RoutedMessage && ((RoutedMessage)message).getTarget() != null) {
            if (((RoutedMessage)message).getTarget().equalsIgnoreCase(name)) {
                return true;
            }
        }
        
        return false;
    }

    public TargetFilter(String name) {
        this.name = name;
    }

}
