/*
 * Read-only view of a delivered BusMessage's handled flag and tag.
 */
package alnovio;

public class MessageMeta
{
	private BusMessage message;

	MessageMeta(BusMessage message)
	{
		super();
		this.message = message;
	}
	
	public boolean isHandled() { return message.isHandled(); }
	public String getTag() { return message.getTag(); }
	public boolean isHandledBy(Object caller)
	{
		// True only when the message is handled and its tag equals the caller's simple class name.
		return isHandled() && caller.getClass().getSimpleName().equals(getTag());
	}
}
