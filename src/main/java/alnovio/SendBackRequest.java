/*
 * Claim-promotion request for a type id and code that adds a TrySendBack flag.
 */
package alnovio;

public class SendBackRequest extends ClaimPromotionRequest {

	public SendBackRequest(String typeId, int promotionCode, boolean trySendBack) {
		super(typeId, promotionCode);
		putParam("TrySendBack", trySendBack);
	}

}
