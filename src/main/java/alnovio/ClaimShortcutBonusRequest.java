package alnovio;

/**
 * Request for claiming the bonus given for placing a shortcut to the game on the device.
 */


public class ClaimShortcutBonusRequest extends BaseProtocolRequest {

	/**
	 * Carries no parameters and gives no response type.
	 */
	@Override
	public String getRequestTypeName() {
		return "ClaimShortcutBonus";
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
