/*
 * Blocking "SetCompression" command that adds no parameters of its own. It is sent under an active
 * connection and answered by SET_COMPRESSION.
 */
package alnovio;

/**
 * Request for setting a compression method on the connection.
 */

public class SetCompressionRequest extends BaseProtocolRequest {

	@Override
	public String getRequestTypeName() {
		return "SetCompression";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.SET_COMPRESSION;
	}

	@Override
	public ConnectionState getConnectionState() {
		return ConnectionState.ACTIVE_CONNECTION;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
