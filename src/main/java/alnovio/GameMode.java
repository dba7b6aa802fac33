package alnovio;

/**
 * An enumeration of the game modes.
 * NOTE: The current mode is kept in the SpinState.
 */
public enum GameMode {
	
	/**
	 * Regular mode.
	 */
	REGULAR,
	
	/**
	 * Tournament mode.
	 */
	TOURNAMENT
	
}
