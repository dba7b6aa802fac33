/*
 * Asks the server to recover the password for an email address, adding player info and the client
 * name and version. It needs only an active connection.
 */
package alnovio;

/**
 * Request for recovering a password for the given email address.
 */


public class PasswordRecoveryRequest extends BaseProtocolRequest {
	
	public PasswordRecoveryRequest(String email) {
		// trim() throws on a null email, so the caller must supply one.
		putParam("Email", email.trim());
		
		addPlayerInfo(false);
		
		putEntry(new ClientNameParameter());
		putEntry(new ClientVersionParameter());
	}
	
	@Override
	public String getRequestTypeName() {
		return ServerMessageType.PASSWORD_RECOVERY.getName();
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.PASSWORD_RECOVERY;
	}

	@Override
	public ConnectionState getConnectionState() {
		return ConnectionState.ACTIVE_CONNECTION;
	}
}
