/*
 * Marker interface that adds nothing to the listener type it extends.
 */
package alnovio;

public interface AppScreenListener
	extends BaseListener
{
	
}
