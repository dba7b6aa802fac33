package alnovio;

/**
 * Root type of the app screen listeners; it declares no members.
 */
public interface BaseListener {
}
