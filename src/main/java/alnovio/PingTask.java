/*
 * Drives PingScheduler's phases on each tick. In Ping it pings the data store and rearms the timer
 * with the reconnect interval. In Reconnect it asks the server connector to connect and stops the
 * timer, which stays stopped until markStartTime restarts it.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class PingTask implements FragmentEventListener {
	
	final PingScheduler owner;

	PingTask(PingScheduler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEvent(Event command) {
		switch(owner.phase) {
		case Ping:
			AppLog.warnTagged(PingScheduler.TAG, new Object[] {">>>>> Ping"});
			
			BaseApplication.getInstance().getDataStore().ping();

			// Switch to reconnecting
			owner.phase = PingPhase.Reconnect;
  			owner.configure(BaseApplication.getInstance().getResources().getInteger(ResourceIds.RECONNECT_INTERVAL), 1);
  			
			owner.restart();
	        break;
	        
		case Reconnect:
			AppLog.warnTagged(PingScheduler.TAG, new Object[] {">>>>> Reconnect"});
			
			ServerConnector.getInstance().connectWithDefaults(1);
			
			owner.stopTimer();
			break;
		}
	}
}
