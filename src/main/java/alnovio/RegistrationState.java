/*
 * Carries one final integer registration state under SM_REGISTRATION_STATE, with no range check on
 * the value.
 */
package alnovio;

public class RegistrationState extends Message2 {

	public final int state;

	public RegistrationState(int state) {
		super();
		this.state = state;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_REGISTRATION_STATE;
	}

}
