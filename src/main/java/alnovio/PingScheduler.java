/*
 * Timer whose ticks go to PingTask, armed at first with the ping interval; markStartTime restarts
 * the countdown on activity.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class PingScheduler extends RepeatingTimer {
	
	static final String TAG = PingScheduler.class.getSimpleName();
	
	PingPhase phase = PingPhase.Ping;

	public PingScheduler() {
		super(null);
		
		addListener(ViewEventType.SCHEDULE, new PingTask(this));
		
		// Schedule the first ping
		configure(BaseApplication.getInstance().getResources().getInteger(ResourceIds.PING_INTERVAL), 1);
  	}
	
	@Override
	public void markStartTime() {
		super.markStartTime();
		
		AppLog.warnTagged(TAG, new Object[] {"reset()"});
		
	    // In the Ping phase only the countdown restarts. In Reconnect, the ping interval must be
	    // set back before restarting.
	    if (phase == PingPhase.Ping) {
	    	// Simple reset
	    	restart();
	    	
	    } else {
	    	// Switch back to ping
	    	phase = PingPhase.Ping;
	    	
	    	// Schedule the next ping
	  		configure(BaseApplication.getInstance().getResources().getInteger(ResourceIds.PING_INTERVAL), 1);
	    	restart();
	    }
	}
}
