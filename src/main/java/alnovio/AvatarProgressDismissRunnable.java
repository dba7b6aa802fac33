/*
 * Stops the keyed avatar progress indicator, then leaves the avatar screen through the activity's
 * back handling.
 */
package alnovio;

class AvatarProgressDismissRunnable implements Runnable
{
	final AvatarWaitRunnable waitRunnable;
	
	AvatarProgressDismissRunnable(AvatarWaitRunnable waitRunnable2)
	{
		this.waitRunnable = waitRunnable2;
	}
	
	@Override public void run()
	{
		ProgressManager.stopKeyedProgress("AvatarProgressId");
		waitRunnable.activity.onBackPressed();
	}
}
