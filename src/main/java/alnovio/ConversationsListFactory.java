/*
 * Builds the conversations list message through the registry's data factory and passes both
 * arguments unchanged.
 */
package alnovio;

class ConversationsListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createConversationsList(messageData, listName);
	}

}
