/*
 * Builds the online players search list by handing both arguments unchanged to the registry's data
 * factory.
 */
package alnovio;

class SearchOnlinePlayersFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createSearchOnlinePlayers(messageData, listName);
	}

}
