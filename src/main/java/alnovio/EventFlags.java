/*
 * Which listeners BaseFragment attaches when shown; both default to false.
 */
package alnovio;

public class EventFlags {
    public boolean registerEvents = false;
    public boolean registerBackKey = false;
}
