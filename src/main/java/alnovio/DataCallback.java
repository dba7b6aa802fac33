package alnovio;

/**
 * Root type of BaseCallback; it declares no members.
 */
public interface DataCallback {
}
