/*
 * Builds a chat message by handing the raw data and list name to the registry's data factory.
 */
package alnovio;

class ChatMessageFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createChatMessage(messageData, listName);
	}

}
