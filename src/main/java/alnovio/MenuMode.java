package alnovio;

/**
 * Mode of the menu's bottom bar: the regular lobby, or a tournament with its own menu button.
 */
public enum MenuMode {
	NORMAL,
	TOURNAMENT
}
