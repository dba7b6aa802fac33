/*
 * Builds a delete-system-message message through the registry's data factory and passes both
 * arguments unchanged, on every call.
 */
package alnovio;

class DeleteSystemMessageFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createDeleteSystemMessage(messageData, listName);
	}

}
