/*
 * Adds one connection host from the downloaded game state, using its first port and the full port
 * list.
 */
package alnovio;

import com.telletia.videopoker.application.VideoPokerApplication;

public class VideoConnectHandler extends ServerHostManager {

	@Override
	protected void onHostList(GameSettings settings) {
		String host = defaultSettings.getAddress();
		// setGameState must have run first, or data is null here.
		VideoPokerDownloadConfig data = ScreenNavigator.getInstance().getGameState();
		// With no ports nothing is added.
		if (data.ports != null && data.ports.length > 0) {
			addHost(WidgetColorIds.XMLID_CONNECTING, new ConnectorSettings(host,
					data.ports[0], data.ports,
					VideoPokerApplication.getInstance2().getConfig().translate(
							"VDO_CONNECTING_TO_VIDEO")));
		}
	}
}
