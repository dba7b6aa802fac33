/*
 * Reads the result of claiming a promotion code.
 */
package alnovio;

public class PromotionClaim extends Message2 {
	
	public int status;
    public String claimMessage;
    public String promotionCode;
    public boolean canSendBack;
    public AccountBalanceInfo detail;

	public PromotionClaim(ProtocolMessage data, String prefix) {
		promotionCode = data.getString(prefix + "PromotionCode", true);
		status = data.getInt(prefix + "Status", true);
		claimMessage = data.getString(prefix + "ClaimMessage", false);
		// Only status 1 reads CanSendBack and the balance detail under the same prefix; otherwise
		// canSendBack stays false and detail stays null.
		if (status == 1) {
			canSendBack = data.getBoolean(prefix + "CanSendBack", true);
			detail =  AppFactoryRegistry.getInstance().getDataFactory().createAccountBalanceUpdate(data, prefix);

		}
		
	}
	
	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.CLAIM_PROMOTION;
	}
}
