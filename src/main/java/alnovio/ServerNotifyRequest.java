package alnovio;

/**
 * Request that notifies the server that a specific server message has been received.
 */


public class ServerNotifyRequest extends BaseProtocolRequest {

	/**
	 * Affects only blocking; the response type is always SERVER_NOTIFY.
	 */
	private boolean requiresAck;

	public ServerNotifyRequest(String messageType, boolean requiresAck) {
		// The messageType string is sent as Message.
		putParam("Message", messageType);
		this.requiresAck = requiresAck;
	}

	@Override
	public String getRequestTypeName() {
		return "ServerNotify";
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.SERVER_NOTIFY;
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public boolean isBlocking() {
		return requiresAck;
	}

}
