/*
 * Event of macro type 100 carrying a focus change and whether focus is now held.
 */
package alnovio;

public class FocusChangedEvent extends Event {
	@Override
	public Enum getType() {
		return getFocusChangeType();
	}

	public boolean focused;;

	public FocusChangedEvent(FocusChangeType change, boolean focused) {
		super(change);
		this.focused = focused;
	}

	@Override
	public int getMacroType2() {
		return 100;
	}

	public FocusChangeType getFocusChangeType() {
		// The constructor accepts only FocusChangeType, so this cast always holds.
		return (FocusChangeType) type;
	}
}
