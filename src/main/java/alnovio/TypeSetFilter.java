package alnovio;

import java.util.HashSet;
import java.util.Set;

/**
 * A message filter using a set of types as matching criteria.
 *
 */
public class TypeSetFilter implements MessageFilter {
    private Set<BillingEventType> types = new HashSet<>();
    
    /**
     * A null array gives an empty set that matches nothing, and duplicates collapse. A message
     * with a null type matches only if null was among types.
     */
    public TypeSetFilter(BillingEventType...types) {
        if (types != null) {
            for(BillingEventType type: types) {
                this.types.add(type);
            }
        }
    }
    
    /**
     * check if the type of the bus message is in the set
     * @param message
     * @return
     */
    private boolean containsType(BusMessage message) {
        BillingEventType type = message.getType();
        return types.contains(type);
    }
    
    @Override
    public boolean matches(BusMessage message) {
        return containsType(message);  
    }
}
