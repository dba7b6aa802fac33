/*
 * Builds the servers list message by handing both arguments to the registry's data factory.
 */
package alnovio;

class ServersListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createServersList(messageData, listName);
	}

}
