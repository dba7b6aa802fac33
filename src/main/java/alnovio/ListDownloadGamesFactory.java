/*
 * Builds the downloadable games list by handing both arguments to the registry's data factory.
 */
package alnovio;

class ListDownloadGamesFactory implements ElementFactory {
	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createListDownloadGames(messageData, listName);
	}
}
