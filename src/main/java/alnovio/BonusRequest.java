package alnovio;

/**
 * Base class for bonus claiming requests.
 */


public abstract class BonusRequest extends BaseProtocolRequest {
	/**
	 * May be null; it is returned unchanged as the response type.
	 */
	private BillingEventType responseType;
	protected int bonusId;

    /**
     * Constructs a request to bonus with a given id.
     * @param bonusId Given id.
     * @param responseType Response type of the request.
     */
	public BonusRequest(int bonusId, BillingEventType responseType) {
		// Kept in a field for subclasses and also sent as a BonusIdParameter.
		this.bonusId = bonusId;
		this.responseType = responseType; 
		putEntry(new BonusIdParameter(bonusId));
	}

	@Override
	public BillingEventType getResponseType() {
		return responseType;
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

}
