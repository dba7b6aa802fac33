/*
 * Parses a widget data message. It builds a WidgetBonusData from the "WidgetSettings." keys and
 * reads optional counts of new conversations and new promotions, each -1 when absent.
 * WidgetCommunicator creates it for "WidgetData" messages.
 */
package alnovio;

import com.telletia.slotmachines.widget.SlotCityWidget;

public class WidgetData extends Message2 {

    private WidgetBonusData settings;
    private int conversations;
    private int gifts;

    public WidgetData(ProtocolMessage message) throws ProtocolException {
        this(message, "");
    }

    public WidgetData(ProtocolMessage message, String prefix) throws ProtocolException {
        this.conversations = -1;
        this.gifts = -1;
        // A failed WidgetBonusData validation throws out of this constructor, so no WidgetData is
        // built.
        settings = new WidgetBonusData(message, prefix + "WidgetSettings.");
        int convValue = message.getInt(prefix + "NewConversations", false, -1);
        int giftsValue = message.getInt(prefix + "NewPromotions", false, -1);
        // Both fields were just set to -1, so each condition holds and the parsed value is stored:
        // a message with NewConversations=5 and no NewPromotions gives conversations 5 and gifts
        // -1.
        if (conversations < 0 || convValue >= 0) {
            conversations = convValue;
        }
        if (gifts < 0 || giftsValue >= 0) {
            gifts = giftsValue;
        }
        AppLog.warnTagged(SlotCityWidget.TAG, new Object[]{"Received widget data: Conversations =", conversations, ", Gifts = ", gifts});
    }

    public int getConversations() {
        return conversations;
    }

    public int getGifts() {
        return gifts;
    }

    public WidgetBonusData getSettings() {
        return settings;
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerCommand.WIDGET_DATA;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("widget - newGifts = " + gifts).append("\n");
        buf.append("widget newConversations = " + conversations).append("\n");
        buf.append("Widget settings = " + settings.toString()).append("\n");
        buf.append("----\n");
        return buf.toString();
    }
}
