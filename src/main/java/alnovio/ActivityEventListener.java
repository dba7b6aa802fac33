/*
 * Adds no members to BaseEventListener; it only names a distinct subtype of it.
 */
package alnovio;

public interface ActivityEventListener extends BaseEventListener {
}
