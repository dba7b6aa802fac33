/*
 * Builds a blocking "AddThirdParty" request that links a third-party provider to the account and
 * expects account info in reply. The two-argument constructor delegates with the login-switch flag
 * set to true.
 */
package alnovio;

import android.text.TextUtils;

public class AddThirdPartyRequest extends BaseProtocolRequest {

	public AddThirdPartyRequest(int thirdPartyProviderId, String accessToken) {
		this(thirdPartyProviderId, accessToken, true);
	}
	
	public AddThirdPartyRequest(int thirdPartyProviderId, String accessToken, boolean supportLoginSwitch) {
		putParam("ThirdPartyProviderId", thirdPartyProviderId);
		putParam("SupportLoginSwitch", supportLoginSwitch);
		// An empty or null token is left out of the request entirely rather than sent as an empty
		// value.
		if (!TextUtils.isEmpty(accessToken)) {
			putParam("AccessToken", accessToken);
		}
	}
	
	@Override
	public String getRequestTypeName() {
		return "AddThirdParty";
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
