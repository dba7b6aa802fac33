/*
 * Reads the type name stored under prefix + "~Type" and keeps it next to the explicit
 * BillingEventType, with a null defaultType.
 */
package alnovio;

public class TypedMessage2 extends Message2 {

	public String getTypeName() {
		return typeName;
	}

	private String typeName;

	public TypedMessage2(ProtocolMessage raw, String prefix, BillingEventType type) {
		super(type);
		this.typeName = raw.getString(prefix + "~Type", true);
	}


	@Override
	public BillingEventType defaultType() {
		return null;
	}
}
