/*
 * Builds the list of conversation messages by handing both arguments to the registry's data
 * factory on each call.
 */
package alnovio;

class ConversationMessagesListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory()
				.createConversationMessagesList(messageData, listName);
	}

}
