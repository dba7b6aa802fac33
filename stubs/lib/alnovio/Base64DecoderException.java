// Stand-in for Base64DecoderException of Google's in-app billing sample (public-domain Base64 code):
// the checked exception for text that isn't valid Base64.
package alnovio;

public class Base64DecoderException extends Exception {

	public Base64DecoderException(String message) {
		super(message);
	}

	public Base64DecoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
