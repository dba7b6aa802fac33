package alnovio;

public abstract class Event
{
	protected Enum<?> type;
	StateTracker target;
	public EventBundle bundle;
	public boolean propagating;
	
	/*func*/
	public abstract int getMacroType2();
	
	/*ctor*/
	public Event(Enum<?> type)
	{
		// A listener clears propagating to stop later listeners from receiving the event.
		propagating = true;
		this.type = type;
	}
	
	public StateTracker getTarget()
	{
		return target;
	}

	/**
	 * The name some callers use for getTarget: the owner of the dispatcher that sent this event.
	 */
	public StateTracker getSource()
	{
		return target;
	}
	
	public Enum<?> getType()
	{
		return type;
	}
	
	@Override
	public String toString()
	{
		return "Event [microType=" + type + ", currentTarget="
				+ target + ", getMacroType()=" + getMacroType2() + "]";
	}

	/**
	 * The dispatcher calls this after dispatch to clear the target and bundle of that dispatch.
	 */
	public void reset()
	{
		bundle = null;
		target = null;
	}
}
