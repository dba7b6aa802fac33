/*
 * Extracts the text under notifyField + "Message", e.g. "N.Message" for notifyField "N.", typed
 * SERVER_NOTIFY.
 */
package alnovio;

public class NotifyMessage extends Message2 {
	public String message;

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.SERVER_NOTIFY;
	}

	public NotifyMessage(ProtocolMessage serverMessage, String notifyField) {
		this.message = serverMessage.getString(notifyField + "Message", true);
	}
}
