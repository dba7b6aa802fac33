/*
 * Builds a new conversation message by handing both arguments unchanged to the registry's data
 * factory.
 */
package alnovio;

class NewConversationMessageFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createNewConversationMessage(messageData, listName);
	}

}
