package alnovio;

/**
 * Base of the button, menu and task actions: a Signal2 whose work is done in execute().
 */
public abstract class ActionResult extends Signal2 {
}
