/*
 * Timer task that, when it fires, posts a ViewSwitchRunnable to the fragment activity's UI thread.
 */
package alnovio;

import java.util.TimerTask;

class ErrorTimerTask extends TimerTask
{
	final GiftSendFragment fragment;
	
	ErrorTimerTask(GiftSendFragment instance)
	{
		fragment = instance;
	}

	@Override
	public void run()
	{
		fragment.activity.runOnUiThread(new ViewSwitchRunnable(this));
	}
}
