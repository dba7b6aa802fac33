/*
 * Fixed set of menu item kinds, usable as an item's key.
 */
package alnovio;

public enum MenuItemKind
{
	BUY_GOLD, HELP, SOUND, VIBRATION
}
