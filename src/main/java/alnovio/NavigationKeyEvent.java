package alnovio;

/**
 * A navigation key pressed on a screen. A listener clears propagating, as listeners stop an event, to keep the
 * screen from handling the key itself.
 */
public class NavigationKeyEvent extends Event {

	public NavigationKeyEvent(NavigationKey key) {
		super(key);
	}

	@Override
	public int getMacroType2() {
		return 6;
	}
}
