/*
 * Event holding a SizeChangeType, a width and a height; it reports macro type 3.
 */
package alnovio;

public class SizeChangedEvent extends Event {

	
	private float width;
	private float height;
	
	
	/**
	 * Arguments come height first, then width.
	 */
	public SizeChangedEvent( SizeChangeType type, float  height, float width ) {
		super( type );
		this.width = width;
		this.height = height;
	}

	@Override
	public int getMacroType2() {
		return 3;
	}

	@Override
	public Enum getType() {
		return getType9();
	}

	public SizeChangeType getType9() {
		return (SizeChangeType)type;
	}
	
	
	
}
