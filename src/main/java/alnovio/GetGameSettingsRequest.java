/*
 * Asks for the server's game settings, sending device, screen, client version and name, device id
 * and player info. It runs under the ACTIVE_CONNECTION state and blocks until GAME_SETTINGS
 * arrives.
 */
package alnovio;

/**
 * Request for getting the specific game settings that the server sends
 * its clients.
 */


public class GetGameSettingsRequest extends BaseProtocolRequest {

	public GetGameSettingsRequest() {
		putEntry(new DeviceParameter());
		putEntry(new ScreenAttribute());
		putEntry(new ClientVersionParameter());
		putEntry(new ClientNameParameter());
		putEntry(new DeviceIdParameter());

		addPlayerInfo(true);
	}

	@Override
	public String getRequestTypeName() {
		return "GetGameSettings";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.GAME_SETTINGS;
	}

	@Override
	public ConnectionState getConnectionState() {
		return ConnectionState.ACTIVE_CONNECTION;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

}
