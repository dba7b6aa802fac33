package alnovio;

import java.util.ArrayList;

/**
 * Request that is used for notifying the server whether the client has a game on its
 * device.
 */


public class DownloadGamesStatusRequest extends BaseProtocolRequest {

	public DownloadGamesStatusRequest(ArrayList<DownloadGame> games) {
		// A null or empty list sends no parameters at all.
		if (games == null || games.isEmpty()) {
			return;
		}
		
		String commandName = "DownloadGames";
		// The count key is "DownloadGames.~Count".
		putParam(commandName + "." + "~Count", Integer.toString(games.size()));
		
		for (int i = 0; i < games.size(); i++) {
			// Item keys have no dot before the index: two games give DownloadGames0.GameId,
			// DownloadGames0.Exists, DownloadGames1.GameId and DownloadGames1.Exists.
			putParam(commandName + i + ".GameId", games.get(i).gameId);
			// The installed state is sent as "True" or "False".
			putParam(commandName + i + ".Exists", games.get(i).installed ? "True" : "False");
		}
	}
	
	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public String getRequestTypeName() {
		return "DownloadGamesStatus";
	}
}
