/*
 * Builds a blocking "Register" command answered by LOGIN_INFO. The private constructor adds the
 * shared game, client, device and referrer entries. Each public form then adds its own fields:
 * credentials use method 0, an access token uses gcmNumber as the method, and the bare form uses
 * method 2.
 */
package alnovio;

/**
 * Request for registering a new player.
 */


public class RegisterRequest extends BaseProtocolRequest {
	
	private RegisterRequest(int registerMethod) {
		putParam("RegisterMethod", registerMethod);
		
		putEntry(new GameIdParameter());
		putEntry(new ManualPopulationsParameter());
		putEntry(new ClientVersionParameter());
		putEntry(new ClientNameParameter());
		putEntry(new DeviceIdParameter());
		putEntry(new ClientIpParameter());
		putEntry(new ReferrerParameter());

		addPlayerInfo(false);
		addDefaultParams();
	}

	/**
	 * Constructs request for standard player invocation
	 * @param screenName Player's screen name
	 * @param password Player's password
	 * @param email Player's email
	 */
	public RegisterRequest(String screenName, String password, String email) {
		this(0);
		putParam("ScreenName", screenName);
		// Both values are encrypted before anything is added, so a failure adds none of email,
		// password or IsSecured. A null email also ends up in the catch, because trim runs inside
		// the try.
		try { 
			String encryptedEmail = AesCipher.encrypt(email.trim(), "ENCRYPTION_KEY_PLACEHOLDER");
			String encryptedPassword = AesCipher.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
			putParam("Email", encryptedEmail.trim());
			putParam("Password", encryptedPassword);
			putParam("IsSecured", "True");

		} catch (Exception ex) {
			AppLog.log(this, ex);
		}
	}
	
	/**
	 * Constructs request for third party invocation
	 */
	public RegisterRequest(int gcmNumber, String accessToken) {
		// The gcmNumber argument is used directly as the register method.
		this(gcmNumber);
		putParam("AccessToken", accessToken);
	}
	
	public RegisterRequest() {
		this(2);
	}
	
	@Override
	public String getRequestTypeName() {
		return "Register";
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
