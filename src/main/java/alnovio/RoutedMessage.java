/*
 * Bus message that adds an action name and an optional target, which the name and target filters
 * match against.
 */
package alnovio;

public class RoutedMessage extends BusMessage{
    /**
     * Identifier of the action
     */
    protected String action;
    /**
     * Target of the message, null for all
     */
    protected String target;
    
    public RoutedMessage(BillingEventType type, Object payload, String action, String target) {
        super(type, payload);
        this.action = action;
        this.target = target;
    }
    
    public String getAction() {
        return action;
    }
    
    public String getTarget() {
        return target;
    }
    
    
    /**
     * Two routed messages count as the same when their actions are equal and their targets are
     * equal, with a null target matching only null; a non-routed message never matches.
     */
    @Override
    public boolean sameType(BusMessage message) {
        if (message instanceof RoutedMessage) {
            return this.action.equals(((RoutedMessage)message).getAction()) 
                   && (this.target == null ? ((RoutedMessage)message).getTarget() == null
                           : this.target.equals(((RoutedMessage)message).getTarget()));
        }
        return false;
    }
    
    /**
     * A null target prints as ALL.
     */
    @Override
    public String toString() {
        return new StringBuilder("[").append(getPayload()).append(" - ").append(getAction()).append("->").append(
                 getTarget() != null ? getTarget() : "ALL").append("]").toString();
    }
}
