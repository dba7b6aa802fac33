/*
 * Adapts a SystemMessageListener to BusTypeListener and takes the listener's simple class name as
 * its own name.
 */
package alnovio;

public class SystemListenerAdapter implements BusTypeListener<ServiceMessage>
{
	private SystemMessageListener listener;
	private String name;
	
	public SystemListenerAdapter()
	{}
	
	public void setListener(SystemMessageListener listener)
	{
		this.listener = listener;
		// clear later drops the listener but keeps this name.
		name = listener.getClass().getSimpleName();
	}
	
	public void clear()
	{
		this.listener = null;
	}
	
	@Override public void onEvent(ServiceMessage type, Message2 message, MessageMeta meta)
	{
		listener.onEvent(type,message,meta);
	}

	@Override public String getName() { return name; }
}
