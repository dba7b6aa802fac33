/*
 * Single close3 method; ParamDataStore implements it to close its database.
 */
package alnovio;

public interface Releasable
{

	public abstract void close3();
}
