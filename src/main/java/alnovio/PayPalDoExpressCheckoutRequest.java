/*
 * Completes a PayPal checkout for a product and amount using the checkout token, and expects
 * account info. It always blocks, because isBlocking is overridden to true whatever flag the
 * superclass holds.
 */
package alnovio;

/**
 * Request that verifies a PayPal checkout (done on their
 * form) operation.
 */


public class PayPalDoExpressCheckoutRequest extends ServerPayloadRequest {
	public PayPalDoExpressCheckoutRequest(String productId, float amount, String token, String serverPayload) {
		super(serverPayload, true);
		
		putParam("ProductId", productId);
		// Float.toString formats the amount, so 4.99f becomes "4.99".
		putParam("Amount", Float.toString(amount));
		putParam("Token", token);
	}

	@Override
	public String getRequestTypeName() {
		return "PayPalDoExpressCheckout";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.ACCOUNT_INFO;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
