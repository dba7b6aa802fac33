/*
 * Claims a timed bonus by id. The caller chooses which response type to wait for, and the request
 * always blocks.
 */
package alnovio;

/**
 * Request for claiming a timed bonus.
 */


public class ClaimTimedBonusRequest extends BonusRequest {
	public ClaimTimedBonusRequest(int bonusId, BillingEventType responseType) {
		super(bonusId, responseType);
	}

	@Override
	public String getRequestTypeName() {
		return "ClaimTimedBonus";
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
