// Stand-in for the public-domain Base64 class of Robert Harder (iharder.net) as the code calls it:
// whole-array encode/decode and the 3-to-4 / 4-to-3 group steps and decoding table that
// Base64OutputStream uses. The coding itself is handed on to android.util.Base64.
// Options: 1 = encode (else decode), 8 = break lines, 16 = URL-safe alphabet.
package alnovio;

import java.io.IOException;
import java.util.Arrays;

public class Base642 {

	static final int URL_SAFE = 16;

	/** Decoding-table value of white space (skipped). */
	static final byte WHITE_SPACE_ENC = -5;
	/** Decoding-table value of the padding sign. */
	static final byte EQUALS_SIGN_ENC = -1;
	/** Decoding-table value of any other character that isn't in the alphabet. */
	static final byte BAD_ENC = -9;

	private static final String STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final String URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

	private static int flags(int options) {
		return android.util.Base64.NO_WRAP | ((options & URL_SAFE) != 0 ? android.util.Base64.URL_SAFE : 0);
	}

	/** Decodes Base64 text (white space allowed). */
	public static byte[] decode(String text) throws IOException {
		int bad = badCharIndex(text, 0);
		if (bad >= 0) {
			throw new IOException("Bad Base64 input character '" + text.charAt(bad) + "' at " + bad);
		}
		try {
			return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException("Bad Base64 input", e);
		}
	}

	/**
	 * Index of the first character that is neither in the options' alphabet nor white space nor the
	 * padding sign, or -1 (android.util.Base64 would skip such characters silently).
	 */
	static int badCharIndex(CharSequence text, int options) {
		byte[] table = getDecodabet(options);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 128 || table[c] == BAD_ENC) {
				return i;
			}
		}
		return -1;
	}

	/** Encodes the bytes as Base64 text on one line. */
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * The decoding table for the options' alphabet, indexed by character (0..127): the sextet value, or
	 * WHITE_SPACE_ENC, EQUALS_SIGN_ENC or BAD_ENC.
	 */
	public static byte[] getDecodabet(int options) {
		String alphabet = (options & URL_SAFE) != 0 ? URL_SAFE_ALPHABET : STANDARD_ALPHABET;
		byte[] table = new byte[128];
		Arrays.fill(table, BAD_ENC);
		for (int i = 0; i < alphabet.length(); i++) {
			table[alphabet.charAt(i)] = (byte) i;
		}
		table[' '] = WHITE_SPACE_ENC;
		table['\t'] = WHITE_SPACE_ENC;
		table['\n'] = WHITE_SPACE_ENC;
		table['\r'] = WHITE_SPACE_ENC;
		table['\f'] = WHITE_SPACE_ENC;
		table['='] = EQUALS_SIGN_ENC;
		return table;
	}

	/** Encodes the first numSigBytes (1..3) bytes of threeBytes into the four bytes of b4, padded; returns b4. */
	public static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
		byte[] encoded = android.util.Base64.encode(threeBytes, 0, numSigBytes, flags(options));
		System.arraycopy(encoded, 0, b4, 0, 4);
		return b4;
	}

	/**
	 * Decodes the four Base64 characters at source[srcOffset] into destination[destOffset]; returns the
	 * number of bytes written (1..3).
	 */
	public static int decode4to3(byte[] source, int srcOffset, byte[] destination, int destOffset, int options) {
		byte[] decoded = android.util.Base64.decode(source, srcOffset, 4, flags(options));
		System.arraycopy(decoded, 0, destination, destOffset, decoded.length);
		return decoded.length;
	}
}
