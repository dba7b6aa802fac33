/*
 * File name encodings FileStorage applies; EXTENSION_4_BYTES also uses a length prefix.
 */
package alnovio;

public enum EncodingType {
	NONE,
	BASE64,
	EXTENSION_4_BYTES
}
