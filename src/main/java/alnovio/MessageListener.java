/*
 * Bus listener for ServiceMessage types that forwards events to a replaceable
 * SystemMessageListener through a SystemListenerAdapter.
 */
package alnovio;

public class MessageListener extends BusTypeListenerHelper<ServiceMessage>
{
	/**
	 * Initialized after the super constructor has stored the adapter, so this field refers to that
	 * same instance.
	 */
	private SystemListenerAdapter adapter = (SystemListenerAdapter) getListener(); 
	
	public MessageListener(String name, SystemMessageListener listener, ServiceMessage... types)
	{
		super(name, new SystemListenerAdapter(), types);
		adapter.setListener(listener);
	}
	
	public void setListener(SystemMessageListener listener)
	{
		adapter.setListener(listener);
	}
	
	public void clearListener()
	{
		adapter.clear();
	}
}
