/*
 * Sends Google purchase data for server verification. The signature goes to the superclass as the
 * server payload, and requiresAuth decides whether the request blocks.
 */
package alnovio;

/**
 * Request that verifies server side an ANDROID transaction.
 */


public class GoogleVerifiedTransactionRequest extends ServerPayloadRequest {

	public GoogleVerifiedTransactionRequest(String data, String signature, boolean requiresAuth) {
		super(signature, requiresAuth);
		putParam("Data", data);
		putParam("v", 3);
	}

	@Override
	public String getRequestTypeName() {
		return ServerMessageType.GOOGLE_VERIFIED_TRANSACTION.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.GOOGLE_VERIFIED_TRANSACTION;
	}
}
