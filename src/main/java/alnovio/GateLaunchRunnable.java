package alnovio;

import com.telletia.infra.managers.startup.ExternalGenLaunchActivity;

/**
 * The intent is read only when run executes, so a later setIntent on the activity changes what is
 * forwarded.
 */
public class GateLaunchRunnable implements Runnable {

	final ExternalGenLaunchActivity activity;

	public GateLaunchRunnable(ExternalGenLaunchActivity activity) {
		this.activity = activity;
	}
	
	/** {@inheritDoc} */
	@Override
	public void run() {
		//pass the intent of the external launch activity to the gate manager.  
		GateManager.getInstance().onNewIntent(activity.getIntent());
	}

}
