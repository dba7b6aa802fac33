package alnovio;

/**
 * The row text that DynamicMenuButtons builds from a link's TextPart, handed to RowItem as its
 * button data.
 */
public class TextStyle extends ButtonData {

	public TextStyle(String text, int textColor, int textStyle) {
		super(text, textColor, textStyle);
	}
}
