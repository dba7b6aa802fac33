/*
 * Holds a subclass's choice of whether EventDialog auto-registers with its host.
 */
package alnovio;

public class EventsBundle {
    public boolean autoRegister = false;
}
