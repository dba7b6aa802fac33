/*
 * Sends the same "SetPlayerAvatar" command as SetPlayerAvatarRequest, but identifies the avatar
 * source by third-party provider and access token instead of by avatar id. The two-argument form
 * sets the login-switch flag to true.
 */
package alnovio;

/**
 * Asks the server to set the player's avatar (server side).
 */


public class SetPlayerAvatarWithTokenRequest extends BaseProtocolRequest {
	
	public SetPlayerAvatarWithTokenRequest(int thirdPartyProviderId, String accessToken) {
		this(thirdPartyProviderId, accessToken, true);
	}
	
	public SetPlayerAvatarWithTokenRequest(int thirdPartyProviderId, String accessToken, boolean supportLoginSwitch) {
		putParam("ThirdPartyProviderId", thirdPartyProviderId);
		putParam("SupportLoginSwitch", supportLoginSwitch);
		// Unlike AddThirdPartyRequest, this adds the token even when it is empty or null.
		putParam("AccessToken", accessToken);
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
