package alnovio;

/**
 * A message filter using the same as target or type as matching criteria.
 *
 */
public class TargetOrTypeFilter extends TargetFilter {
    
    BillingEventType[] types;

    public TargetOrTypeFilter(String name, BillingEventType... types) {
        super(name);
        this.types = types;
    }
    
    /**
     * Either a listed type or the target check is enough; types and its elements must not be null.
     */
    @Override
    public boolean matches(BusMessage msg) {
        BillingEventType type = msg.getType();
        if (type != null) {
            for (BillingEventType preType: this.types) {
                if (preType.equals(type)) {
                    return true;
                }
            }
        }
        
        return super.matches(msg);
    }
}
