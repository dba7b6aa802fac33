/*
 * Holds a single Open Graph post URL, read from the message key actionName + "RequestUrl", for
 * example "shareRequestUrl".
 */
package alnovio;

public class OpenGraphRequest extends Message2 {
	
	public String url;
	
	public OpenGraphRequest(ProtocolMessage message, String actionName) {
		url = message.getString(actionName + "RequestUrl", true);
	}
	
	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
