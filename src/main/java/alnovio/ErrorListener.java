/*
 * Callback that gets an error descriptor together with the throwable that caused it.
 */
package alnovio;

public interface ErrorListener {
	public void onError(ResourceDescriptor error, Throwable cause);
}
