/*
 * Event of macro type 101 that signals a protocol problem, typed by ProtocolProblemType.
 */
package alnovio;

public class ProtocolProblemEvent extends Event {
	@Override
	public Enum getType() {
		return getProblemType();
	}
	public ProtocolProblemEvent(ProtocolProblemType type) {
		super(type);
	}

	@Override
	public int getMacroType2() {
		return 101;
	}

	public ProtocolProblemType getProblemType() {
		return (ProtocolProblemType) type;
	}
}
