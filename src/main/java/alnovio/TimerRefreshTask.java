/*
 * Runnable that CountdownTicker posts; it stops the ticker's timer text.
 */
package alnovio;

class TimerRefreshTask implements Runnable
{
	final CountdownTicker timer;

	TimerRefreshTask(CountdownTicker timer)
	{
		this.timer = timer;
	}

	@Override
	public void run()
	{
		this.timer.text.stop();
	}
}
