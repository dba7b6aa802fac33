/*
 * Event carrying a CompletionType plus an integer index; it reports macro type 9 and exposes its
 * type as CompletionType.
 */
package alnovio;

public class CompletionEvent extends Event {

	public CompletionEvent(CompletionType type, int index) {
		super(type);
		this.index = index;
	}

	private int index;

	
	public int getIndex() {
		return this.index;
	}

	@Override
	public int getMacroType2() {
		return 9;
	}

	@Override
	public Enum getType() {
		return getType8();
	}

	public CompletionType getType8() {
		return (CompletionType)type;
	}

}
