/*
 * Service message announcing that the main login was lost, carrying the reason code supplied by
 * its creator.
 */
package alnovio;

public class MainLoginLostMessage extends Message2 {
	
	public final int reason;
	
	public MainLoginLostMessage(int reason) {
		super();
		this.reason = reason;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_MAIN_LOGIN_LOST;
	}

}
