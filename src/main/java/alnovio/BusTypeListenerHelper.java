/*
 * Connects a typed BusTypeListener to the application message bus. The constructor builds a
 * TypeSetFilter from the given types, and onMessage casts each delivered message's type and
 * payload before calling the listener with a MessageMeta. enabled starts false, so accepts rejects
 * every message until enable or resume runs. The blocked set turns individual types away while the
 * helper is enabled. enable and disable also subscribe or flush on the bus, while suspend and
 * resume only flip the flag.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.HashSet;
import java.util.Set;

public class BusTypeListenerHelper<T extends BillingEventType> implements BusListener
{
	protected String name;
	protected BusTypeListener<T> listener;
	protected TypeSetFilter filter;
	protected boolean enabled;
	protected Set<T> blocked;
	private final String tag = "BusTypeListenerHelper";
	/**
	 * Construction neither subscribes nor enables; subscribe or enable must be called before
	 * anything is delivered.
	 */
	public BusTypeListenerHelper(String name, BusTypeListener<T> listener, T... types)
	{
		this.name = name;
		this.listener = listener;
		this.filter = new TypeSetFilter(types);
		this.enabled = false;
		this.blocked = new HashSet<T>();
	}
	
	public BusTypeListener<T> getListener()
	{
		return listener;
	}
	
	public void subscribe()
	{
		BaseApplication.getInstance().getNetworkServices().getMessageBus().subscribe(this, filter);
	}
	
	public void enable()
	{
		enabled = true;
		// Each call subscribes again with the same filter, even if the helper was already
		// subscribed.
		BaseApplication.getInstance().getNetworkServices().getMessageBus().subscribe(this, filter); 
	}
	
	public void disable()
	{
		enabled = false;
		BaseApplication.getInstance().getNetworkServices().getMessageBus().flush(this);
	}

	public String toString() { return name!=null?name:super.toString(); }
	
	@Override
	public void onMessage(BusMessage msg)
	{
		// The cast to T is unchecked, and the payload must be a Message2 or the cast throws.
		listener.onEvent((T) msg.getType(), (Message2) msg.getPayload(), new MessageMeta(msg));
	}

	@Override public boolean isSticky() { return false; }
	@Override public String getListenerId() { return name; }
	@Override public String getGroup() { return listener.getName(); }
	@Override public KeepPolicy getKeepPolicy() { return KeepPolicy.KEEP_ALL; }
	@Override public boolean accepts(BillingEventType type)
	{
		// Example: enabled with blocked {X} gives false for X and true for any other type; when
		// disabled, every type gives false.
		boolean isAvailable = enabled && !blocked.contains(type);
		AppLog.warnTagged(tag, "isAvailable - Listener = ",getListenerId()," isAvailable = ", isAvailable, " dataType = ", type);
		return isAvailable;
	}
	
	public void suspend()
	{
		enabled = false;
	}
	
	public void block(T... types)
	{
		for (T t : types)
			blocked.add(t);
	}
	
	public void unblock(T... types)
	{
		for (BillingEventType t : types)
			blocked.remove(t);
	}
	
	public void clearBlocked()
	{
		blocked.clear();
	}
	
	public void resume()
	{
		enabled = true;
	}
	
	public void unsubscribe()
	{
		BaseApplication.getInstance().getNetworkServices().getMessageBus().unsubscribe(this);
	}
}
