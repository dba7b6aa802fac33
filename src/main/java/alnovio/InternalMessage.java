/*
 * Message scoped INTERNAL whose defaultType is null, so its type comes only from the constructor
 * argument.
 */
package alnovio;

public class InternalMessage extends Message2 {

	public InternalMessage(BillingEventType type) {
		super(type);
	}

	@Override
	public MessageScope getScope() {
		return MessageScope.INTERNAL;
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
