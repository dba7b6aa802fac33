/*
 * Groups a ValueSource, a GameTexture and a label in package-private fields.
 */
package alnovio;

public class ValueHolder {
	ValueSource source;
	GameTexture target;
	String label;
}
