/*
 * Event whose type is a ReadyState, with public count, index and timestamp fields and macro type
 * 0.
 */
package alnovio;

public class ReadyStateEvent extends Event
{

	public int count;
	public int index;
	public long timestamp;

	public ReadyStateEvent(ReadyState readystate)
	{
		super(readystate);
	}

	@Override
	public Enum getType()
	{
		return getState();
	}

	public ReadyState getState()
	{
		return (ReadyState)super.getType();
	}

	@Override
	public int getMacroType2()
	{
		return 0;
	}
}
