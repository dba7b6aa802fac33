/*
 * Reads a downloadable game's ids, name, link, description and icon URL from prefixed keys.
 */
package alnovio;

public class DownloadGame extends Message2 {
	public String applicationId;
	public String gameId;
	public boolean notifyAnyway;
	public String gameName;
	public String downloadLink;
	public String description;
	public String iconUrl;
	/**
	 * Not read from the message; the constructor leaves it false.
	 */
	public boolean installed;
	
	public DownloadGame(ProtocolMessage data, String prefix) {
		applicationId = data.getString(prefix + "ApplicationId", true);
		gameId= data.getString(prefix + "GameId", true);
		notifyAnyway = data.getBoolean(prefix + "NotifyAnyway", true);
		gameName = data.getString(prefix + "GameName", true);
		downloadLink = data.getString(prefix + "DownloadLink", true);
		description = data.getString(prefix + "Description", true);
		iconUrl = data.getString(prefix + "IconUrl", true);
	}

	@Override
	public BillingEventType defaultType() {
		
		// Returns null, as Conversation and DynamicLink do.
		return null;
	}

	
	
}
