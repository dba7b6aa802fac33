package alnovio;

/**
 * Overview: Base outcome of a purchase, holding the dismiss and success
 * flags and the purchase amount.
 * 
 */
public abstract class PurchaseOutcome extends Message2 {
	public final boolean dismissed;
	public final boolean success;
	public final float purchaseAmount;

	public PurchaseOutcome(ProtocolMessage params, String prefix) throws ProtocolException {
		// All three are optional: missing flags read false and the amount reads 0.0f.
		dismissed = params.getBoolean(prefix + "Dismiss", false, false);
		success = params.getBoolean(prefix + "Success", false, false);
		purchaseAmount = params.getFloat(prefix + "PurchaseAmount", false, 0.0f);
	}
}
