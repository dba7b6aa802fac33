/*
 * Holds one listener registration for EventDispatcher: the listener, flags for duplicate
 * registration and GL-thread delivery, and named extras kept in a map that is created on first
 * put.
 */
package alnovio;

import java.util.HashMap;

public class EventBundle implements Cloneable
{
	public boolean allowDuplicate;
	private HashMap<String, Object> extras;
	public FragmentEventListener listener;
	public boolean runOnGlThread = false;

	@Override
	protected Object clone()
	{
		return copy();
	}
	
	/*ctor*/
	public EventBundle(FragmentEventListener listener)
	{
		this.listener = listener;
		this.allowDuplicate = false;
	}
	
	/*func*/
	public Object get(String token)
	{
		Object extra = (extras != null) ? extras.get(token) : null;
		return extra;
	}
	
	public void put(String token, Object extra)
	{
		if(extras == null)
		{
			extras = new HashMap<String, Object>();
		}
		extras.put(token, extra);
	}

	/**
	 * HashMap.clone is shallow, so the copy gets its own map but shares the stored values;
	 * createEmpty lets a subclass supply a copy of its own type.
	 */
	protected EventBundle copy()
	{
		EventBundle cpy = createEmpty();
		if(extras != null)
		{
			cpy.extras = (HashMap<String, Object>) extras.clone();
		}
		cpy.runOnGlThread = runOnGlThread;
		cpy.allowDuplicate = allowDuplicate;
		return cpy;
	}

	protected EventBundle createEmpty()
	{
		return new EventBundle(listener);
	}
}
