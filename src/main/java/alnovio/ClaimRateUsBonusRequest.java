package alnovio;

/**
 * Request for claiming the bonus given for performing RateUs.
 */


public class ClaimRateUsBonusRequest extends BaseProtocolRequest {

	/**
	 * Carries no parameters and gives no response type.
	 */
	@Override
	public String getRequestTypeName() {
		return "ClaimRateUsBonus";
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
