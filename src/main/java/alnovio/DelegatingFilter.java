package alnovio;

/**
 * Filter matching messages of the same type as the inner message.
 *
 */
public class DelegatingFilter implements MessageFilter {
    
    protected BusMessage inner;
    
    public DelegatingFilter(BusMessage inner) {
        this.inner = inner;
    }
    
    /**
     * Matching follows inner's sameType, so a RoutedMessage inner compares action and target.
     */
    @Override
    public boolean matches(BusMessage message) {
        return inner.sameType(message); 
    }
}
