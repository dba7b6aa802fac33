/*
 * Request naming the list-multiple-promotion-codes command that sends the external ids string and
 * the code type boxed as an Integer, with no response type.
 */
package alnovio;

public class PromotionCodesRequest extends BaseProtocolRequest {

	public PromotionCodesRequest(int promotionCodeType, String inExternalIds){
		this.putParam("ExternalIds", inExternalIds);
		this.putParam("PromotionCodeType", Integer.valueOf(promotionCodeType));
	}

	@Override
	public String getRequestTypeName() {
		return ServerCommand.LIST_MULTIPLE_PROMOTIONS_CODE.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}
}
