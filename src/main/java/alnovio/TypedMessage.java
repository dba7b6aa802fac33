/*
 * Message whose type is whatever the constructor sets, because its default type is null.
 */
package alnovio;

public class TypedMessage extends Message2 {
    
    public TypedMessage(BillingEventType type) {
        setType(type);
    }
    
    @Override
    protected BillingEventType defaultType() {
        return null;
    }
}
