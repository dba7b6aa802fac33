// Stand-in for the game's server, which can't be had here: it reads what the client encrypts
// (alnovio.AesCipher): AES/CBC/PKCS5Padding, key and IV the first 16 bytes of the key string
// (UTF-8), Base64.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Credentials {
	private Credentials() {
	}

	/** The plain text of the client's Base64 cipher text under keyString, or null when it does not decrypt. */
	public static String decrypt(String base64, String keyString) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] key = Arrays.copyOf(keyString.getBytes(StandardCharsets.UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
