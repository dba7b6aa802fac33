// Stand-in for the Base64 helper of Google's in-app billing sample (its decode(String)); hands on to
// android.util.Base64.
package alnovio;

public class Base64Decoder {

	public static byte[] decode(String text) throws Base64DecoderException {
		int bad = Base642.badCharIndex(text, 0);
		if (bad >= 0) {
			throw new Base64DecoderException("Bad Base64 input character at " + bad + ": " + text.charAt(bad));
		}
		try {
			return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException("Bad Base64 input: " + e.getMessage(), e);
		}
	}
}
