/*
 * Builds a server notify message through the registry's data factory and passes both arguments
 * unchanged.
 */
package alnovio;

class ServerNotifyFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createServerNotify(messageData, listName);
	}

}
