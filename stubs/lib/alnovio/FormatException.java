// Stand-in for libGDX's GdxRuntimeException as the pixmap loader and format code use it: an unchecked
// exception for image data that can't be read or a format that isn't known.
package alnovio;

public class FormatException extends RuntimeException {

	public FormatException(String message) {
		super(message);
	}

	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
