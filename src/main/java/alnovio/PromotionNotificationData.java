/*
 * Notification carrying the count of new promotions, read from the "NewPromotionsCount" key itself
 * rather than from a prefixed key.
 */
package alnovio;

public class PromotionNotificationData extends Message2 {

    public int newPromotionsCount;

    public PromotionNotificationData(ProtocolMessage data, String string) {
        newPromotionsCount = data.getInt("NewPromotionsCount", true);
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.PROMOTION_NOTIFICATION;
    }

}
