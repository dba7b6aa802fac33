/*
 * A plain holder pairing a text string with a boolean flag.
 */
package alnovio;

public class FlaggedText {

	public boolean flag;
	public String text;
}
