/*
 * Builds the player info list collection by handing both arguments to the registry's data factory.
 */
package alnovio;

class PlayerInfoListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createPlayerInfoList(messageData, listName);
	}

}
