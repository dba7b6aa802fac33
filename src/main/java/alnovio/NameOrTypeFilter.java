package alnovio;

/**
 * A message filter using the same TAG target and type(s) array as matching criteria.
 *
 */
public class NameOrTypeFilter extends NameFilter {
    
    public BillingEventType[] types;

    /**
     * The action is fixed to ServerBridge.TAG. A message passes on a listed type or on that
     * action, compared ignoring case.
     */
    public NameOrTypeFilter(BillingEventType... types) {
        super(ServerBridge.TAG);
        this.types = types;
    }
    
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
