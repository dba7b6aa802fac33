/*
 * Event carrying a FinishedType; it reports macro type 10 and exposes its type as FinishedType.
 */
package alnovio;

public class FinishedEvent extends Event {


	public FinishedEvent( FinishedType type) {
		super( type);

	}


	@Override
	public int getMacroType2() {
		return 10;

	}

	@Override
	public Enum getType() {
		return getType6();
	}


	public FinishedType getType6() {
		return (FinishedType)type;
	}
}
