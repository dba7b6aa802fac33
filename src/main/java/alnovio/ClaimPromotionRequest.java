package alnovio;

/**
 * Builds a claim-promotion request that carries the promotion code and an integer sent under the
 * Type key; responses match ServerMessageType.CLAIM_PROMOTION, and there is no request event type.
 */
public class ClaimPromotionRequest extends BaseProtocolRequest {

    public ClaimPromotionRequest(String code, int userId) {
        putParam("PromotionCode", code);
        putParam("Type", Integer.valueOf(userId));
    }

    @Override
    public String getRequestTypeName() {
        return ServerMessageType.CLAIM_PROMOTION.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.CLAIM_PROMOTION;
    }
}
