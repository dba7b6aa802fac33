package alnovio;

/**
 * OriginalPromotionCode is left out of the request entirely when null, never sent as empty.
 */
public class CreatePromotionRequest extends BaseProtocolRequest {

    public CreatePromotionRequest(String externalId, int promotionCodeType, String originalPromotionCode) {
        putParam("ReceiverExternalId", externalId);
        putParam("PromotionCodeType", Integer.valueOf(promotionCodeType));
        if (originalPromotionCode!=null)
            putParam("OriginalPromotionCode", originalPromotionCode);
    }

    @Override
    public String getRequestTypeName() {
        return MessageType.CREATE_PROMOTION.getTypeName();
    }

    @Override
    public EventSource getRequestType() {
        return null;
    }

    @Override
    public EventSource getResponseType() {
        return MessageType.CREATE_PROMOTION;
    }
}
