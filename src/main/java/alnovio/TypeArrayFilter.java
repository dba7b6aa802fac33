package alnovio;

/**
 * A message filter using an array of types as matching criteria.
 *
 */
public class TypeArrayFilter implements MessageFilter {
    private BillingEventType[] types;
    
    public TypeArrayFilter(BillingEventType...types) {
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
    
    @Override
    public boolean matches(BusMessage message) {
        return containsType(message);  
    }
}
