// Stand-in for the game's server, which can't be had here: it reads the credential fields the client
// encrypts (alnovio.AesCipher as RegisterRequest and LoginRequest call it: AES/CBC/PKCS5Padding, Base64,
// key and IV both the first 16 bytes of the client's key string, zero-padded).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ClientCipher {
	/** The key string the client's requests encrypt with. */
	static final String CLIENT_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

	private ClientCipher() {
	}

	/**
	 * The request's field in plain text: decrypted when the request says IsSecured, else as sent; null if absent
	 * or unreadable.
	 */
	static String field(Msg request, String key) {
		String value = request.get(key, null);
		if (value == null || !"True".equalsIgnoreCase(request.get("IsSecured", ""))) {
			return value;
		}
		return decrypt(value, CLIENT_KEY);
	}

	/** The plain text of a Base64 cipher text made with this key string; null when it is none. */
	static String decrypt(String base64, String keyString) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] keyBytes = Arrays.copyOf(keyString.getBytes(StandardCharsets.UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
