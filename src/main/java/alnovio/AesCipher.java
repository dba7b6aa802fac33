/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding, and carries the
 * cipher text as text through Base642. Both methods derive the same 16-byte key from the password,
 * so text encrypted with one password decrypts only with a password whose first 16 UTF-8 bytes
 * match.
 */
package alnovio;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	public static String decrypt(String base64Cipher, String password) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] passwordBytes = password.getBytes("UTF-8");
		// The key is the password's first 16 UTF-8 bytes, zero-padded: "abc" gives 3 bytes and
		// then 13 zeros, and a 20-byte password loses its last 4. The same array also serves as
		// the IV.
		byte[] actualPassword = new byte[16];
		System.arraycopy(passwordBytes, 0, actualPassword, 0, passwordBytes.length > actualPassword.length ? actualPassword.length : passwordBytes.length);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(actualPassword, "AES"), new IvParameterSpec(actualPassword));
		// A wrong password or altered input usually surfaces here as a BadPaddingException from
		// doFinal.
		return new String(cipher.doFinal(Base642.decode(base64Cipher)), "UTF-8");
	}

	public static String encrypt(String plain, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] passwordBytes = password.getBytes("UTF-8");
		byte[] actualPassword = new byte[16];
		System.arraycopy(passwordBytes, 0, actualPassword, 0, passwordBytes.length > actualPassword.length ? actualPassword.length : passwordBytes.length);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(actualPassword, "AES"), new IvParameterSpec(actualPassword));
		return Base642.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
