/*
 * Holds one banner line read under a prefix such as "TopLine0.". Message and IconUrl are fetched
 * with the flag true and Value with false. It has no default message type.
 */
package alnovio;

public class BannerLine extends Message2 {
	public String message;
	public String value;
	public String iconUrl;

	public BannerLine(ProtocolMessage msg, String prefix) {
		this.message = msg.getString(prefix + "Message", true);
		this.value = msg.getString(prefix + "Value", false);
		this.iconUrl = msg.getString(prefix + "IconUrl", true);
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
