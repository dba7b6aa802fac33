package alnovio;

/**
 * Hardware keys a screen hands to the fragments that register for them.
 */
public enum NavigationKey {
	BACK
}
