/*
 * Parses conversation messages with the same Elements-indexed key layout as the other lists.
 */
package alnovio;

public class ConversationMessageList extends ListData {

	public boolean isNew;

	public ConversationMessageList(ProtocolMessage data, String prefix) {
		super(data, prefix + "Elements" + ".");
		// Unlike the list header, IsNew sits directly under the prefix, not under "Elements.".
		isNew = data.getBoolean(prefix + "IsNew", true);
		elements = new ConversationMessage[count];
		for (int i = 0; i < elements.length; i++) {
			ConversationMessage item = AppFactoryRegistry.getInstance().getDataFactory().createNewConversationMessage(data, prefix + "Elements" + i + ".");
			elements[i] = item;
		}

	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_CONVERSATION_MESSAGES;
	}
}
