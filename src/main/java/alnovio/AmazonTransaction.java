/*
 * Builds the parent's dismiss, success and amount fields under the same prefix first, then reads
 * three required strings. Example: prefix "T." gives keys "T.UserId", "T.RequestId" and
 * "T.PurchaseToken".
 */
package alnovio;

/**
 * Overview: An Amazon transaction data from an AmazonVerifiedTransactionMessage.
 */
public class AmazonTransaction extends PurchaseOutcome {
	public String userId;
	public String requestId;
	public String purchaseToken;

	public AmazonTransaction(ProtocolMessage params, String prefix) throws ProtocolException {
		super(params, prefix);
		userId = params.getString(prefix + "UserId", true);
		requestId = params.getString(prefix + "RequestId", true);
		purchaseToken = params.getString(prefix + "PurchaseToken", true);
	}
	
	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.AMAZON_VERIFIED_TRANSACTION;
	}

}
