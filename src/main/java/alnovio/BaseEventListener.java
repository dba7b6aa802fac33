package alnovio;

/**
 * Root type of the activity event listeners; it declares no members.
 */
public interface BaseEventListener {
}
