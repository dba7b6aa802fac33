/*
 * Requests a logout of the given login method, held in a public mutable field, under
 * THIRD_PARTY_LOGOUT_REQUIRED.
 */
package alnovio;

public class ThirdPartyLogoutRequired extends Message2 {
	public int loginMethod;

	public ThirdPartyLogoutRequired(int loginMethod) {
		this.loginMethod = loginMethod;
	}

	@Override
	public BillingEventType defaultType() {
		return AppEvent.THIRD_PARTY_LOGOUT_REQUIRED;
	}

}
