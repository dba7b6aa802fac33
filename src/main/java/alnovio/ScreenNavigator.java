/*
 * Process-wide holder of the downloaded game state and session id, and sender of game requests.
 * Most show methods build one request object and send it through sendMessage; showDialog instead
 * routes the activity to a built screen. VideoConnectHandler reads the game state set here.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class ScreenNavigator {

	private static ScreenNavigator instance;
	private VideoPokerDownloadConfig gameState;
	private String sessionId = null;
	private int[] betButtons = {
			90, 98, 79,
			80, 81, 82,
			83, 84, 85,
			86};

	private ScreenNavigator() {

	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static ScreenNavigator getInstance() {
		if (instance == null) {
			instance = new ScreenNavigator();
		}

		return instance;
	}

	public void setGameState(VideoPokerDownloadConfig value) {
		gameState = value;
	}

	public VideoPokerDownloadConfig getGameState() {
		return gameState;
	}

	public void setSessionId(String value) {
		sessionId = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void showDialog(BaseActivity activity, Message2 data) {
		// The data argument is not read; the activity is sent the intent of the screen built for
		// id 300.
		activity.handleIntent(ActivityRouter.buildScreen(activity, 300).getIntent());
	}

	public void showMainScreen() {
		sendMessage(new CoinValuesRequest());
	}

	public void showTextScreen(String tableName) {
		sendMessage(new FindASeatRequest(tableName));
	}

	public void showIdScreen(int level, int floor) {
		sendMessage(new DealRequest(level, floor));
	}

	public void showNamedScreen(String tableName) {
		sendMessage(new DrawRequest(tableName));
	}

	public void showSimpleScreen() {
		sendMessage(new CollectRequest());
	}

	public void showEmptyScreen() {
		sendMessage(new DoubleRequest());
	}

	public void showDefaultScreen() {
		sendMessage(new ReleaseStateRequest());
	}

	private void sendMessage(ProtocolRequest request) {
		// Only the request is given; the envelope's other two arguments are null.
		RequestEnvelope envelope = new RequestEnvelope(null, request, null);
		BaseApplication.getInstance().getNetworkServices().getConnection().send(envelope);
	}
}
