/*
 * Keeps an ordered list of EventBundle registrations per event type and delivers each dispatched
 * event to them in registration order, stamping the owner as target. A bundle flagged
 * runOnGlThread is posted to the libGDX GL thread instead of being called directly, and a listener
 * that clears propagating stops the rest. The lock is held only while reading or changing the
 * lists, never while a listener runs.
 */
package alnovio;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class EventDispatcher implements Releasable, StateTracker
{
	Object lock = new Object();
	private StateTracker owner;
	private Hashtable<Enum<?>, ArrayList<EventBundle>> listenersByType;
	protected String dispatcherName;
	
	/*ctor*/
	protected EventDispatcher()
	{
		listenersByType = new Hashtable<Enum<?>, ArrayList<EventBundle>>();
		dispatcherName = "Dispatcher";
		this.owner = this;
	}

	public EventDispatcher(StateTracker owner)
	{
		this();
		this.owner = owner;
	}
	
	/*func*/
	public void addListener(Enum<?> type, FragmentEventListener listener)
	{
		addEventBundle(type, new EventBundle(listener));
	}
	
	/**
	 * The name the view and animation classes use for addListener.
	 */
	public void addEventListener(Enum<?> type, FragmentEventListener listener)
	{
		addListener(type, listener);
	}

	/**
	 * The name the event dialogs use for addListener.
	 */
	public void listen(Enum<?> type, FragmentEventListener listener)
	{
		addListener(type, listener);
	}
	
	public void addEventBundle(Enum<?> type, EventBundle bundle)
	{
		if(bundle == null)
		{
			throw new NullPointerException("Bundle can't be null");
		}
		ArrayList<EventBundle> listeners;
		synchronized (lock)
		{
			listeners = listenersByType.get(type);
			if(listeners == null)
			{
				listeners = new ArrayList<EventBundle>();
				listenersByType.put(type, listeners);
			}
		}
		// A bundle whose listener is already registered for this type, compared by identity, is
		// silently dropped unless the new bundle sets allowDuplicate; the flags of existing
		// bundles are not consulted.
		synchronized (lock)
		{
			for(int i=0;i<listeners.size();++i)
			{
				FragmentEventListener curListener = listeners.get(i).listener;
				if(curListener == bundle.listener &&
				   !bundle.allowDuplicate)
				{
					return;
				}
			}
			listeners.add(bundle);
		}
	}
	
	/*
		dispatch an event by type
	*/
	public void dispatch(Event event)
	{
		if(event == null)
		{
			return;
		}
		final EventBundle old = event.bundle;
		
		ArrayList<EventBundle> listeners = listenersByType.get(event.getType());
		if( listeners!=null )
		{
			event.propagating = true;
			boolean postedToGl = false;
			for(int i=0;i<listeners.size();)
			{
				EventBundle curBundle;
				synchronized (lock)
				{				
					// A listener may have removed entries during this loop; if the index now lies
					// past the end, dispatch returns at once and skips the reset below.
					if(i >= listeners.size())
					{
						return;
					}	
					curBundle = listeners.get(i);	
				}
				event.target = owner;
				// The last argument counts the listeners after this one: with four listeners,
				// index 1 passes 2.
				onBundleDispatch(curBundle, old, listeners.size() - i - 1);	
				event.bundle = curBundle;
				
				FragmentEventListener listener = curBundle.listener;
				if(listener != null)
				{
					if (curBundle.runOnGlThread)
					{
						Gdx.app.postRunnable(new EventDispatchTask(this, curBundle, event));
						postedToGl = true;
					}
					else
					{
						listener.onEvent(event);
					}
				}
				if(!event.propagating)
				{
					break;
				}
				++i;
			}
			
			// The event is reset now if nothing was posted to the GL thread or a nested dispatch
			// already cleared its bundle; otherwise an EventCompleteTask is posted behind the
			// listener tasks, leaving the event's bundle and target in place while they are
			// queued.
			if(event.bundle == null || !postedToGl)
			{
				if(event.bundle==null)
				{
					AppLog.log(this, "The bundle of the event, "+event+" is already null. This can happen from a nested dispatching.");
				}
				event.reset();
			}
			else
			{
				Gdx.app.postRunnable(new EventCompleteTask(this, event));
			}
		}		
	}
	
	public int getListenerTypeCount()
	{
		return listenersByType.size();
	}
	
	protected void onBundleDispatch(EventBundle curBundle, EventBundle old, int rightListenerCount)
	{
	}
	
	/*
	 * Releasable
	 */
	@Override
	public void close3()
	{
		onUpdate();
	}

	/**
	 * The names some callers use for close3; a subclass's close3 runs as well.
	 */
	public void release()
	{
		close3();
	}

	public void dispose()
	{
		close3();
	}

	/*
		State Tracker
	*/
	@Override
	public String getKey()
	{
		return dispatcherName;
	}
	public void setDispatcherName(String dispatcherName)
	{
		this.dispatcherName = dispatcherName;
	}

	/**
	 * The names the view and animation classes use for setDispatcherName; a subclass's
	 * setDispatcherName runs as well.
	 */
	public void setName(String name)
	{
		setDispatcherName(name);
	}

	public void setKey(String key)
	{
		setDispatcherName(key);
	}
	
	//purge terminated leases if possible
	public boolean hasListeners(Enum<?> type)
	{
		ArrayList<EventBundle> listeners = listenersByType.get(type);
		if(listeners!=null)
		{
			// Returns true at the first non-null entry; null entries found before it are removed,
			// and when that empties the list the type is dropped from the map.
			synchronized (lock)
			{
				for(int i=0;i<listeners.size();++i)
				{
					if( listeners.get(i) != null )
					{
						return true;
					}
					listeners.remove(i);
					if(listeners.size() == 0)
					{
						listenersByType.remove(type);
						return false;
					}
				}			
			}
		}	
		return false;
	}

	/*
	 * purge all listeners
	 */
	@Override
	public void onUpdate()
	{
		// Each list is cleared before the map, so a dispatch still looping over a list it fetched
		// earlier finds it empty and stops.
		synchronized (lock)
		{
			Iterator<ArrayList<EventBundle>> it = listenersByType.values().iterator();
			while(it.hasNext())
			{
				ArrayList<EventBundle> bundles = it.next();
				if(bundles!=null)
				{
					bundles.clear();
				}
			}
			listenersByType.clear();
		}
	}

	/**
	 * The name some callers use for onUpdate.
	 */
	public void removeAllListeners()
	{
		onUpdate();
	}
	
	public boolean removeListener(Enum<?> type, FragmentEventListener listener)
	{
		boolean removed = false;
		ArrayList<EventBundle> listeners = listenersByType.get(type);
		if(listeners!=null)
		{
			synchronized (lock)
			{
				// Removes every bundle of this listener, duplicates included; the i-- keeps the
				// index on the entry that shifted into the removed slot.
				for(int i=0;i<listeners.size();++i)
				{
					EventBundle curBundle = listeners.get(i);
					if(curBundle.listener == listener)
					{
						listeners.remove(i--);
						removed = true;
					}
				}
			}
			// Dropping the emptied list means getListenerTypeCount no longer counts this type.
			if(listeners.size() == 0)
			{
				synchronized (lock)
				{
					listenersByType.remove(type);
				}
			}
		}
		return removed;
	}
}
