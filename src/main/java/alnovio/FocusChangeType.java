/*
 * Single enum value that tags focus-change events.
 */
package alnovio;

public enum FocusChangeType
{
	FOCUS_CHANGED
}
