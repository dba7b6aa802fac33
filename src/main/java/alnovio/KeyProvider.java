/*
 * Supplies a key string to callers through a single getter.
 */
package alnovio;

public interface KeyProvider
{

	public abstract String getKey();
}
