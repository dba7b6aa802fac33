/*
 * Upgrades a guest account either with a third-party access token or with email, screen name and
 * password. The short constructors pass null for the unused side and set login switching to true.
 * The request blocks and expects account info.
 */
package alnovio;

import android.text.TextUtils;

public class UpgradeGuestAccountRequest extends BaseProtocolRequest {

	public UpgradeGuestAccountRequest(int thirdPartyProviderId, String accessToken) {
		this(thirdPartyProviderId, null, null, null, accessToken, true);
	}
	
	public UpgradeGuestAccountRequest(int thirdPartyProviderId, String email, String screenName, String password) {
		this(thirdPartyProviderId, email, screenName, password, null, true);
	}
	
	public UpgradeGuestAccountRequest(int thirdPartyProviderId,
			String email, String screenName, String password,
			String accessToken, boolean supportLoginSwitch) {
		putEntry(new DeviceIdParameter());
		putParam("LoginMethod", thirdPartyProviderId);
		
		putParam("SupportLoginSwitch", supportLoginSwitch);
		// An empty or null token selects the credential path, which needs all three values.
		if (TextUtils.isEmpty(accessToken)) {
			if (email == null || screenName == null || password == null) {
				// The constructor fails here, so no request object is produced.
				throw new IllegalArgumentException("email, screenName and password couldn't be null");
			}
			
			// Only the email is trimmed; the screen name and password are sent as given.
			putParam("Email", email.trim());
			putParam("ScreenName", screenName);
			putParam("Password", password);
		} else {
			putParam("AccessToken", accessToken);
		}
	}
	
	@Override
	public String getRequestTypeName() {
		return "UpgradeGuestAccount";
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
