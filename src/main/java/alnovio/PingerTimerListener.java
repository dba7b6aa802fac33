/*
 * Drives GamePinger on each SCHEDULE event: in Ping it pings the data store, switches to Reconnect
 * and restarts with the ping interval; in Reconnect it notifies the game, asks the server
 * connector to connect and stops the timer.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class PingerTimerListener implements FragmentEventListener
{
	final GamePinger pinger;
	private final GameController game;

	PingerTimerListener(GamePinger pinger, GameController game)
	{
		this.pinger = pinger;
		this.game = game;
	}

	@Override
	public void onEvent(Event e)
	{
		switch(pinger.state)
		{
		case Ping:
			{
				AppLog.warnTagged(GamePinger.TIMER_TAG, ">>>>> Ping");
				BaseApplication.getInstance().getDataStore().ping();
				pinger.state = PingerState.Reconnect;
				pinger.configure(pinger.pingInterval, 0);
				pinger.restart();
			}
			break;
		case Reconnect:
			{
				AppLog.warnTagged(GamePinger.TIMER_TAG , ">>>>> Reconnect");
				game.onReconnecting();
				final ServerConnector serverConnector = (ServerConnector)ManagerRegistry.instantiate(ServiceKeys.SERVER_CONNECTOR);
				serverConnector.connectWithDefaults(1);
				// The pinger stays stopped until startGamePinger or resetGamePinger restarts it.
				pinger.stopTimer();
			}
			break;
		default:
			break;
		}
	}
}
