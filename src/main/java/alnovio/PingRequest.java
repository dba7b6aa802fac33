/*
 * Ping whose KeepAlive flag is both sent and used to decide whether the request can be cancelled.
 * It is never retried, is marked not visible, and expects no response type.
 */
package alnovio;

/**
 * Ping request to the server.
 */


public class PingRequest extends BaseProtocolRequest {

	private final boolean keepAlive;
	
	public PingRequest(boolean keepAlive) {
		this.keepAlive = keepAlive;
		putParam("KeepAlive", keepAlive);
	}

	@Override
	public String getRequestTypeName() {
		return "Ping";
	}

	@Override
	public BillingEventType getRequestType() {
		return ServerMessageType.PING;
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public boolean isRetryable() {
		return false;
	}

	@Override
	public boolean isCancelable() {
		return keepAlive;
	}

	@Override
	public boolean isVisible() {
		return false;
	}
}
