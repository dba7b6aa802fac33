package alnovio;

import android.text.TextUtils;

/**
 * Request for signing into the server with player's credentials.
 */


public class LoginRequest extends BaseProtocolRequest {
	/**
	 * Shared setup for all login variants. loginMethod is 0 for name and password, the provider id
	 * for third party, and 2 for account logins.
	 */
	private LoginRequest(int loginCode, int loginSource, boolean contNumbInc, int loginMethod) {
		putParam("LoginCode", loginCode);
		putParam("LoginMethod", loginMethod);
		putParam("LoginSource", loginSource);
		
		putEntry(new GameIdParameter());
		putEntry(new ManualPopulationsParameter());
		putEntry(new ClientVersionParameter());
		putEntry(new ClientNameParameter());
		putEntry(new DeviceIdParameter());
		putEntry(new ClientIpParameter());
		putEntry(new ReferrerParameter());

		// Runs after the fixed entries and before addDefaultParams.
		addPlayerInfo(true);
		addDefaultParams();
	}
	
	/**
	 * Constructs request for standard login
	 * @param loginSource Login source
	 * @param loginName Login name
	 * @param password Password
	 * @param loginCode Login code
	 */
	public LoginRequest(int loginSource, String loginName, String password, int loginCode, boolean contNumbInc) {
		this(loginCode, loginSource, contNumbInc, 0);
		
		// Both values are encrypted before anything is put. On any failure, including a null
		// loginName or password, the exception is only logged and LoginName, Password and
		// IsSecured are all missing.
		try { 
			// The name is trimmed before encryption and the ciphertext is trimmed again; the
			// password is encrypted untouched.
			String encryptedLoginName = AesCipher.encrypt(loginName.trim(), "ENCRYPTION_KEY_PLACEHOLDER");
			String encryptedPassword = AesCipher.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
			putParam("LoginName", encryptedLoginName.trim());
			putParam("Password", encryptedPassword);
			putParam("IsSecured", "True");
		} catch (Exception ex) {
			AppLog.log(this, ex);
		}
	}

	/**
	 * Constructs request for third party login
	 * @param loginSource Login source
	 * @param gcmNumber Login code
	 * @param trustedKey Trusted key
	 * @param trustedKeyProviderId Login method
	 * @param accessToken Access token
	 * @param appKey Prefix joined to the trusted key
	 */
	public LoginRequest(int loginSource, int gcmNumber, boolean contNumbInc, String trustedKey,	int trustedKeyProviderId, String accessToken, String appKey) {
		this(gcmNumber, loginSource, contNumbInc, trustedKeyProviderId);
		
		// Put unconditionally, whatever happens with the trusted key.
		putParam("AccessToken", accessToken);
		// TrustedKey and IsSecured are sent only when appKey and trustedKey are both non-empty and
		// encryption succeeds.
		if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(trustedKey)) {
			try {
				// The plain text is "appKey|trustedKey", e.g. "k1|abc", before encryption.
				String keyAndToken = AesCipher.encrypt(appKey + "|" + trustedKey, "ENCRYPTION_KEY_PLACEHOLDER");
				putParam("TrustedKey", keyAndToken);
				putParam("IsSecured", "True");
			} catch (Exception ex) {
				AppLog.log(this, ex);
			}
		}
	}
	
	public LoginRequest(int loginSource, int gcmNumber, boolean contNumbInc,
			String accountId, String accountProviderName) {
		this(gcmNumber, loginSource, contNumbInc, 2);
		
		try { 
			// The ciphertext is trimmed. On failure neither AccountId nor IsSecured is sent.
			putParam("AccountId", AesCipher.encrypt(accountId, "ENCRYPTION_KEY_PLACEHOLDER").trim());
			putParam("IsSecured", "True");
		} catch (Exception ex) {
			AppLog.log(this, ex);
		}
		// This is outside the try, so Signature is sent even when encryption fails.
		putParam("Signature", accountProviderName);
	}

	@Override
	public String getRequestTypeName() {
		return "Login";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LOGIN_INFO;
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
