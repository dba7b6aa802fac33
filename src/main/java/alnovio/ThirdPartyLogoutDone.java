/*
 * Reports a finished logout for one login method, typed THIRD_PARTY_LOGOUT_DONE. toString shows
 * only that method, e.g. "[ThirdPartyLoginDoneData loginMethod:2]".
 */
package alnovio;

public class ThirdPartyLogoutDone extends Message2 {
	private int loginMethod;

	public ThirdPartyLogoutDone(int loginMethod) {
		this.loginMethod = loginMethod;
	}

	@Override
	public BillingEventType defaultType() {
		return AppEvent.THIRD_PARTY_LOGOUT_DONE;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("[ThirdPartyLoginDoneData ");
		s.append("loginMethod:");
		s.append(loginMethod);
		s.append("]");

		return s.toString();
	}
}
