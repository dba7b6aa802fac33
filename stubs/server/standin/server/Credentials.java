// Stand-in for the game's server, which can't be had here: its reading of the credentials a client
// encrypts with one of its key strings (AesCipher: AES/CBC/PKCS5Padding, key and IV the key string's
// first 16 UTF-8 bytes, zero-filled when shorter; Base64 text).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Credentials {
	private Credentials() {
	}

	/** The plain text, or null when the text is no cipher text of this key string. */
	public static String decrypt(String base64, String keyString) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] key = Arrays.copyOf(keyString.getBytes(StandardCharsets.UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
