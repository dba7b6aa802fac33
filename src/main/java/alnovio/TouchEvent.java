/*
 * Touch event with a position and pointer id; it reports macro type 4 and starts out not
 * propagating.
 */
package alnovio;

public class TouchEvent extends Event implements Cloneable {


	
	public int pointerId;
	public float x;
	public float y;

	public TouchEvent( TouchType type, float x, float y, int pointerId ) {
		super( type );
		setTouchData( x, y, pointerId );
		
		propagating = false;
	}

	public void setTouchData( float x, float y, int pointerId ) {
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
	}


	@Override
	public int getMacroType2() {
		return 4;
	}

	@Override
	public Enum getType() {
		return getType10();
	}

	public TouchType getType10() {
		return (TouchType)type;
	}


	
	/**
	 * Builds a new event with the same type, position, pointer id and propagating flag; clone
	 * returns this, so it never throws CloneNotSupportedException.
	 */
	public TouchEvent copy( ) {
		TouchEvent ret = new TouchEvent( getType10(), this.x, this.y, this.pointerId );
		ret.propagating = this.propagating;
		return ret;
	}
	@Override
	public Object clone()  {
		return copy();
	}
	
	
}
