/*
 * Parses a login reply into final fields: the required signature, login method and session id
 * under idx, the server time, and the counters and loyalty flag with defaults. The account comes
 * from the data factory, built from keys prefixed "Account.".
 */
package alnovio;

public class LoginInfo extends Message2 {

	public final String signature;
	public final int mustCompleteRegistration;
	public final int loginMethod;
	public final String sessionId;
	public final long utcServerTime;
	public final int newConversations;
	public final int newPromotionsCount;
	public final AccountInfo account;
	public final boolean loyaltyActive;


	public LoginInfo(ProtocolMessage msg, String idx) {
		signature = msg.getString(idx + "Signature", true);
		// When absent, the registration flag and both counters default to 0 and loyaltyActive
		// defaults to false.
		mustCompleteRegistration = msg.getInt(idx + "MustCompleteRegistration", false, 0);
		loginMethod = msg.getInt(idx + "LoginMethod", true);
		sessionId = msg.getString(idx + "SessionId", true);
		utcServerTime = msg.getLong("UtcServerTime", true);
		newConversations = msg.getInt("NewConversations", false, 0);
		newPromotionsCount = msg.getInt("NewPromotionsCount", false, 0);
		loyaltyActive = msg.getBoolean("LoyaltyActive", false, false);
		account = AppFactoryRegistry.getInstance().getDataFactory().createBalance(msg, "Account.");
	}
	
	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.LOGIN_INFO;
	}

}
