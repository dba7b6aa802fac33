/*
 * Builds a delete-conversation message through the registry's data factory and passes both
 * arguments unchanged.
 */
package alnovio;

class DeleteConversationFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createDeleteConversation(messageData, listName);
	}

}
