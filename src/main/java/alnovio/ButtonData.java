package alnovio;

/**
 * One line of text on a row (TimerRowFactory): button 0 of a RowItem gives the title, button 1 the
 * subtitle. The color is an ARGB int and the style a Typeface style (Typeface.BOLD and so on).
 */
public class ButtonData {

	public String text;
	public int textColor;
	public int textStyle;

	public ButtonData(String text, int textColor, int textStyle) {
		this.text = text;
		this.textColor = textColor;
		this.textStyle = textStyle;
	}
}
