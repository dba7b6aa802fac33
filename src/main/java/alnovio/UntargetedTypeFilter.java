package alnovio;

/**
 * Matches untargeted messages of the given types.
 *
 */
public class UntargetedTypeFilter extends NameFilter {
    
    private BillingEventType[] types;
    
    public UntargetedTypeFilter(BillingEventType...types) {
        super(ServerBridge.TAG);
        this.types = types;
    }

    /**
     * check if the type of the bus message is in the array
     * @param message
     * @return
     */
    private boolean containsType(BusMessage message) {
       BillingEventType type = message.getType();
       if (type != null) {
         for (BillingEventType preType: this.types) {
           if (preType.equals(type)) {
             return true;
           }
         }
       
       }
       
       return false;
    }
    
    /**
     * All three must hold: the action equals ServerBridge.TAG ignoring case, the type is listed,
     * and the target is null. Unlike NameOrTypeFilter, a listed type alone is not enough.
     */
    @Override
    public boolean matches(BusMessage message) {
        return super.matches(message) && containsType(message) && (message instanceof RoutedMessage && ((RoutedMessage)message).getTarget() == null);
    }
}
