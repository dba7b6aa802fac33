/*
 * Checkout setup reply carrying a token, a URI and the success and cancel URLs, each read from a
 * prefixed key, with the set express checkout message as its default type.
 */
package alnovio;

public class SetExpressCheckoutData extends Message2 {
    
    public String token;
    public String uri;
    public String successUrl;
    public String cancelUrl;

    public SetExpressCheckoutData(ProtocolMessage data, String prefix) {
        token = data.getString(prefix + "Token", true);
        uri = data.getString(prefix + "Uri", true);
        successUrl = data.getString(prefix + "SuccessUrl", true);
        cancelUrl = data.getString(prefix + "CancelUrl", true);
    }

    @Override
    public BillingEventType defaultType() {
        return ServerMessageType.SET_EXPRESS_CHECKOUT;
    }

}
