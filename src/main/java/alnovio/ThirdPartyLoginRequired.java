/*
 * Carries one integer code in a public field under AppEvent.THIRD_PARTY_LOGIN_REQUIRED.
 */
package alnovio;

public class ThirdPartyLoginRequired extends Message2 {
	public int code;

	public ThirdPartyLoginRequired(int code){
		this.code = code;
	}
	@Override
	public BillingEventType defaultType() {
		return AppEvent.THIRD_PARTY_LOGIN_REQUIRED;
	}

}
