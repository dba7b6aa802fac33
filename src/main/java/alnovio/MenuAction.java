/*
 * Menu keys that GameOptionsMenu handles itself rather than passing up.
 */
package alnovio;

enum MenuAction {
	CHANGE_LEVEL
}
