/*
 * Result of a third-party login, carrying the login method as playerId, success, access token,
 * provider user id and a new-user flag. The constructor takes a snapshot of the saved login method
 * from the application config, so isCurrentPlayer can later test whether this login matches it.
 * Several getters are aliases that give other meanings to stored fields, such as isAccountChanged
 * reading the processed flag and isCanceled reading newUser.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ThirdPartyLoginDone extends Message2 {
	private int playerId;
	private String accessToken;
	private boolean success;
	private String thirdPartyId;

	private boolean newUser;
	public boolean enabled = true;

	public ThirdPartyLoginDone(int playerId, boolean success, String accessToken, String thirdPartyId, boolean newUser) {
		// When no login details are saved, currentPlayerId stays 0, so isCurrentPlayer is true
		// only for a playerId of 0.
		LoginDetails ld = BaseApplication.getInstance().getConfig().loadOrGetLoginDetails();
		if (ld != null) {
			currentPlayerId = ld.getLoginMethod();
		}

		this.playerId = playerId;
		this.success = success;
		this.accessToken = accessToken;
		this.thirdPartyId = thirdPartyId;
		this.newUser = newUser;
	}

	public ThirdPartyLoginDone(int playerId, boolean success, String accessToken, String thirdPartyId) {
		this(playerId, success, accessToken, thirdPartyId, false);
	}

	/**
	 * Starts false and changes only through setProcessed after construction.
	 */
	private boolean processed;

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public boolean isProcessed() {
		return processed;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getPlayerId() {
		return playerId;
	}

	private int currentPlayerId;

	/**
	 * Example: a saved login method of 2 with playerId 2 gives true, while playerId 3 gives false.
	 */
	public boolean isCurrentPlayer() {
		return playerId == currentPlayerId;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	/**
	 * The provider id (login method) is what the constructor takes as playerId.
	 */
	public int getLoginMethod() {
		return getPlayerId();
	}

	public boolean isMainMethod() {
		return isCurrentPlayer();
	}

	public String getUserId() {
		return getThirdPartyId();
	}

	/**
	 * ThirdPartyLoginController passes isAccountChanged as the processed flag.
	 */
	public boolean isAccountChanged() {
		return isProcessed();
	}

	/**
	 * On a failed login ThirdPartyLoginController passes userCanceled as newUser.
	 */
	public boolean isCanceled() {
		return isNewUser();
	}

	@Override
	public BillingEventType defaultType() {
		return AppEvent.THIRD_PARTY_LOGIN_DONE;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("[ThirdPartyLoginDoneData");
		s.append(" success:");
		s.append(success);
		s.append(" accessToken:");
		s.append(accessToken);
		s.append("]");

		return s.toString();
	}

}
