/*
 * Runnable that calls notifyDataSetChanged on the options menu adapter.
 */
package alnovio;

class NotifyDataChangedTask implements Runnable
{
	final OptionsMenuAdapter adapter;

	NotifyDataChangedTask(OptionsMenuAdapter p_handler)
	{
		adapter = p_handler;
	}

	@Override
	public void run()
	{
		adapter.notifyDataSetChanged();
	}
}
