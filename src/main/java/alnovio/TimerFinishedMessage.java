/*
 * Event carrying a TimerEvent. getType returns it through a cast, and getMacroType2 is fixed at
 * 102.
 */
package alnovio;

public class TimerFinishedMessage extends Event {
	
	@Override
	public Enum getType() {
		
		return getEvent();
	}
	
	public TimerFinishedMessage( TimerEvent type )
	{
		super(type);
	}
	
	@Override
	public int getMacroType2() {
		return 102;
	}

	public TimerEvent getEvent() {
		
		return (TimerEvent)super.getType();
	}
	

}
