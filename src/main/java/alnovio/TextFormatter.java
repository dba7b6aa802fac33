/*
 * Formats counter values for a TextAnimation as numbers with group separators.
 */
package alnovio;

public class TextFormatter {
	
	final TextAnimation owner; 
	
	public TextFormatter(TextAnimation ownerAnimation) {
		owner = ownerAnimation; 
	}

	public String format(long aValue) {			
		return NumberUtils.formatWithSeparators(aValue);
	}

}
