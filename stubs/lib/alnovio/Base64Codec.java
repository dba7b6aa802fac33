// Stand-in for a public-domain Base64 helper's decode(byte[], offset, length); hands on to
// android.util.Base64.
package alnovio;

public class Base64Codec {

	/** Decodes length bytes of Base64 text starting at offset; text that is not Base64 is refused. */
	public static byte[] decode(byte[] source, int offset, int length) throws BillingException {
		try {
			return android.util.Base64.decode(source, offset, length, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new BillingException(e.getMessage());
		}
	}
}
