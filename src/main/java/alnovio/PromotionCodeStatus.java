/*
 * Reads a promotion code status number; the no-argument constructor leaves it at zero.
 */
package alnovio;

public class PromotionCodeStatus extends Message2 {
	public int status;
	
	public PromotionCodeStatus(ProtocolMessage message, String prefix){
		status = message.getInt(prefix+"Status", false);
	}

	public PromotionCodeStatus(){}
	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.LIST_MULTIPLE_PROMOTIONS_CODE;
	}
}
