/*
 * Builds a create-promotion request for a receiver's external id and a promotion code type, and
 * can name an original code; responses match CREATE_PROMOTION.
 */
package alnovio;

public class CreatePromotionRequest extends BaseProtocolRequest {

    public CreatePromotionRequest(String externalId, int promotionCodeType, String originalPromotionCode) {
        putParam("ReceiverExternalId", externalId);
        putParam("PromotionCodeType", Integer.valueOf(promotionCodeType));
        // A null original code leaves the OriginalPromotionCode key out of the request instead of
        // sending it empty.
        if (originalPromotionCode!=null)
            putParam("OriginalPromotionCode", originalPromotionCode);
    }

    @Override
    public String getRequestTypeName() {
        return ServerMessageType.CREATE_PROMOTION.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.CREATE_PROMOTION;
    }
}
