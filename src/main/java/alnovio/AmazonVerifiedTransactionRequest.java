/*
 * Sends an Amazon purchase record for server verification. The developer payload goes to the
 * superclass as the server payload, and one message type names both the request and the expected
 * response.
 */
package alnovio;

/**
 * Request that verifies server side an Amazon transaction.
 */


public class AmazonVerifiedTransactionRequest extends ServerPayloadRequest {

	public AmazonVerifiedTransactionRequest(TransactionRecord record, boolean requiresAuth) {
		super(record.developerPayload, requiresAuth);
		putParam("UserId", record.productId);
		// trim() throws on a null purchaseId, so the record must carry one.
		putParam("PurchaseToken", record.purchaseId.trim());
		putParam("RequestId", record.receiptToken);
	}

	@Override
	public String getRequestTypeName() {
		return ServerMessageType.AMAZON_VERIFIED_TRANSACTION.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.AMAZON_VERIFIED_TRANSACTION;
	}
}
