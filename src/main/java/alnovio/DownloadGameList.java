/*
 * Parses games from keys under "DownloadGames": ListData gets prefix + "DownloadGames.", and item
 * i is parsed from "DownloadGames" + i + "." by parseDownloadGame.
 */
package alnovio;

public class DownloadGameList extends ListData {

	public DownloadGameList(ProtocolMessage data, String prefix) {
		super(data, prefix + "DownloadGames" + ".");

		elements = new DownloadGame[count];
		for (int i = 0; i < elements.length; i++) {
			DownloadGame item = AppFactoryRegistry.getInstance().getDataFactory()
					.parseDownloadGame(data, prefix + "DownloadGames" + i + ".");
			elements[i] = item;
		}
		
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_DOWNLOAD_GAMES;
	}
}
