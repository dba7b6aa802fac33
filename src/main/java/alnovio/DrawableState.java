package alnovio;

/**
 * Represents a button's state.
 */
public enum DrawableState
{
	/**
	 * Each value maps to the matching Android view state in StateBitmapDrawable.
	 */
	CHECKED, PRESSED, SELECTED
}
