/*
 * Parses a list of conversations. ListData receives prefix + "Elements.", and item i is parsed
 * from "Elements" + i + ".", e.g. "Elements0." when the prefix is empty.
 */
package alnovio;

public class ConversationList extends ListData {
    public int newConversations;

    public ConversationList(ProtocolMessage data, String prefix) {
        super(data, prefix + "Elements" + ".");
        // Read under the same path passed to ListData, e.g. "Elements.NewConversations".
        newConversations = data.getInt(prefix + "Elements" + "." + "NewConversations", true);
        // count was set by the ListData constructor, which has already run.
        elements = new Conversation[count];
        for (int i = 0; i < elements.length; i++) {
            Conversation item = AppFactoryRegistry.getInstance().getDataFactory().parseConversation(data, prefix + "Elements" + i + ".");
            elements[i] = item;
        }
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.LIST_CONVERSATIONS;
    }
}
