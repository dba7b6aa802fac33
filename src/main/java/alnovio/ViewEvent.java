/*
 * Event carrying a ViewEventType; it reports macro type 5 and narrows getType's return to
 * ViewEventType.
 */
package alnovio;

public class ViewEvent extends Event {

	public ViewEvent( ViewEventType type) {
		super( type );
		
	}


	@Override
	public int getMacroType2() {
		return 5;
	}

	@Override
	public ViewEventType getType() {
		return getType11();
	}

	
	public ViewEventType getType11() {
		return ( ViewEventType )this.type;
	}
}
