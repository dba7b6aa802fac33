/*
 * Sets the player's avatar with a blocking "SetPlayerAvatar" command answered by account info. The
 * shorter constructors default the avatar id to 0 and the login-switch flag to true.
 */
package alnovio;

/**
 * Asks the server to set the player's avatar (server side).
 */


public class SetPlayerAvatarRequest extends BaseProtocolRequest {
	
	public SetPlayerAvatarRequest() {
		this(0, true);
	}
	
	public SetPlayerAvatarRequest(int avatarId) {
		this(avatarId, true);
	}

	public SetPlayerAvatarRequest(int avatarId, boolean supportLoginSwitch) {
		putParam("SupportLoginSwitch", supportLoginSwitch);
		// The id is sent as a decimal string, so 12 becomes "12".
		putParam("AvatarId", Integer.toString(avatarId));
	}

	@Override
	public String getRequestTypeName() {
		return "SetPlayerAvatar";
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
