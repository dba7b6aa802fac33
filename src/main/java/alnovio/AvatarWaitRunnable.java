/*
 * Polls every 200 ms, for at most 5 seconds, until the config records that a guest login has
 * happened. It then posts the progress-dismiss runnable through the application whether or not the
 * login occurred.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;

public class AvatarWaitRunnable implements Runnable
{
	final SlotSelectAvatarActivity activity;
	
	public AvatarWaitRunnable(SlotSelectAvatarActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override
	public void run()
	{
		long maxDate = System.currentTimeMillis() + 5000;
		
		while(System.currentTimeMillis() < maxDate)
		{
			if(!BaseApplication.getInstance().getConfig().hasGuestLoginOccurred())
			{
				try
				{
					Thread.sleep(200);
				}
				catch(InterruptedException e)
				{
					// An interrupt is only logged, and polling goes on until the deadline.
					AppLog.logError(this, e);
				}
			}
			else
			{
				break;
			}
		}
		
		BaseApplication.getInstance().post(new AvatarProgressDismissRunnable(this));
	}
}
