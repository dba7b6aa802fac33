/*
 * Starts a PayPal checkout with the product, amount, description and custom data, and blocks until
 * SET_EXPRESS_CHECKOUT arrives.
 */
package alnovio;

/**
 * Request that initiates a PayPal checkout (done on their
 * form) operation.
 */


public class PayPalSetExpressCheckoutRequest extends BaseProtocolRequest {
	public PayPalSetExpressCheckoutRequest(int cultureId, String productId, float amount, String description, String customData) {
		// The cultureId argument is sent under the MethodCode key as a decimal string.
		putParam("MethodCode", Integer.toString(cultureId));
		putParam("ProductId", productId);
		// Amounts are formatted with Float.toString, so 10.0f becomes "10.0".
		putParam("Amount", Float.toString(amount));
		putParam("Description", description);
		putParam("Custom", customData);
	}

	@Override
	public String getRequestTypeName() {
		return "PayPalSetExpressCheckout";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.SET_EXPRESS_CHECKOUT;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
