/*
 * Lets a component be hidden through hide, which returns a boolean result.
 */
package alnovio;

public interface Dismissible {
    boolean hide();
}
