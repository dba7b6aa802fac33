/*
 * A RawListener that also gives a name, which MessageRouter uses as its action, target and
 * listener id.
 */
package alnovio;

public interface MessageListener2 extends RawListener
{
	String getName();
}
