package alnovio;

/**
 * Style of a button.
 */
public enum ButtonStyle
{
	CIRCLE_BTN, REGULAR
}
