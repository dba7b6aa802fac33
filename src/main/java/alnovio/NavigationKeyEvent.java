package alnovio;

/**
 * A navigation key pressed on a screen. A listener sets consumed to keep the screen from handling
 * the key itself.
 */
public class NavigationKeyEvent extends Event {

	public boolean consumed;

	public NavigationKeyEvent(NavigationKey key) {
		super(key);
	}

	@Override
	public int getMacroType2() {
		return 6;
	}
}
