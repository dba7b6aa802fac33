/*
 * Abstract subclass of ExitIntentProvider that adds no members of its own.
 */
package alnovio;

public abstract class BaseGameElement extends ExitIntentProvider {

}
