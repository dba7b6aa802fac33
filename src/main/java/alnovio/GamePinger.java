/*
 * Timer that alternates between pinging the data store and reconnecting: it starts in the Ping
 * state with the reconnect interval, and PingerTimerListener switches states on each SCHEDULE
 * event. markStartTime returns it to Ping and restarts that first wait.
 */
package alnovio;

public class GamePinger extends RepeatingTimer
{
	private static final String TAG = GamePinger.class.getSimpleName();
	final static String TIMER_TAG = TAG + "_Timer";
	PingerState state = PingerState.Ping;
	int pingInterval;
	private int reconnectInterval;
	
	public GamePinger(GameController gamebase)
	{
		super(null);
		AppLog.warnTagged(TAG, "GamePinger()", "gamebase=", gamebase);
		this.pingInterval = gamebase.getPingInterval();
		this.reconnectInterval = gamebase.getReconnectInterval();
		addListener(ViewEventType.SCHEDULE, new PingerTimerListener(this, gamebase));
		configure(reconnectInterval, 0);
	}
	
	@Override
	public void markStartTime()
	{
		super.markStartTime();
		AppLog.warnTagged(TAG, "reset()");
		state = PingerState.Ping;
		configure(reconnectInterval, 0);
		restart();
	}
}
