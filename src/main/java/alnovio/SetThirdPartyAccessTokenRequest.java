/*
 * Sends a third-party access token to the server, joined with this application's key and
 * encrypted, and waits for no response type.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

public class SetThirdPartyAccessTokenRequest extends BaseProtocolRequest {

	public SetThirdPartyAccessTokenRequest(int thirdPartyProviderId, String accessToken) {
		putParam("ThirdPartyProviderId", thirdPartyProviderId);
		
		String keyAndToken = null;
		String appKey = BaseApplication.getInstance().getAppKey();
		// Both parts must be non-empty; key "a" and token "t" give "a|t". If either is empty, only
		// the provider id is sent.
		if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(appKey)) {
			keyAndToken = appKey + "|" + accessToken;
		}
		
		if (keyAndToken != null) {
			// An encryption failure is logged and the Data parameter is left out.
			try {
				String encrypted = AesCipher.encrypt(keyAndToken, "ENCRYPTION_KEY_PLACEHOLDER");
				putParam("Data", encrypted);
			} catch (Exception ex) {
				AppLog.log(SetThirdPartyAccessTokenRequest.class.getSimpleName(), ex, "Failed creating message");
			}
		}
	}
	
	@Override
	public String getRequestTypeName() {
		return "SetThirdPartyAccessToken";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

}
