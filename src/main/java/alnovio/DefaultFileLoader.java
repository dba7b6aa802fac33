/*
 * A FileLoader registered under its own dispatcher name, with no other behaviour added.
 */
package alnovio;

public class DefaultFileLoader extends FileLoader
{
	public DefaultFileLoader()
	{
		setDispatcherName(DefaultFileLoader.class.getName());
	}
}
