/*
 * Checks a purchase signature. verifyPurchase2 rejects an empty key, data or signature, builds an
 * RSA public key from the Base64 X.509 key text, and verifies the Base64 signature over the data
 * with SHA1withRSA. Key building turns decoding or key spec failures into IllegalArgumentException
 * and a missing RSA algorithm into RuntimeException. Verification failures of every kind are
 * logged and give false.
 */
package alnovio;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier
{
  private static final String TAG = SignatureVerifier.class.getSimpleName();

  public static boolean verifyPurchase2(String paramString1, String paramString2, String paramString3)
  {
    AppLog.warn(TAG, new Object[] { "verifyPurchase()", "base64PublicKey=", paramString1, "signedData=", paramString2, "signature=", paramString3 });

    // TextUtils.isEmpty treats null and zero length alike, so a null argument returns false here
    // instead of reaching the decoder.
    if ((TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString3)))
    {
      AppLog.log(TAG, ">>> Purchase verification failed: missing data!");
      return false;
    }

    // Key errors are not caught here, so a malformed key string throws IllegalArgumentException
    // out of verifyPurchase2 instead of returning false.
    boolean bool = verify2(generatePublicKey2(paramString1), paramString2, paramString3);

    if (!bool)
      AppLog.log(TAG, ">>> Failed verifying signature. There is no match!");
    else
      AppLog.warn(TAG, new Object[] { ">>> Verification succeeded" });

    return bool;
  }

  public static PublicKey generatePublicKey2(String paramString)
  {
    AppLog.warn(TAG, new Object[] { "generatePublicKey()", "encodedPublicKey=", paramString });
    try
    {
      byte[] arrayOfByte = Base64Decoder.decode(paramString);
      KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
      return localKeyFactory.generatePublic(new X509EncodedKeySpec(arrayOfByte));
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      AppLog.log(TAG, localNoSuchAlgorithmException, ">>> NoSuchAlgorithmException was thrown while generating key.");
      throw new RuntimeException(localNoSuchAlgorithmException);
    }
    catch (InvalidKeySpecException localInvalidKeySpecException)
    {
      AppLog.log(TAG, localInvalidKeySpecException, ">>> InvalidKeySpecException was thrown while generating key.");
      throw new IllegalArgumentException(localInvalidKeySpecException);
    }
    catch (Base64DecoderException localBase64DecoderException)
    {
      AppLog.log(TAG, localBase64DecoderException, ">>> Base64DecoderException was thrown while generating key.");
      throw new IllegalArgumentException(localBase64DecoderException);
    }
  }

  public static boolean verify2(PublicKey paramPublicKey, String paramString1, String paramString2)
  {
    AppLog.warn(TAG, new Object[] { "verify()", "publicKey=", paramPublicKey, "signedData=", paramString1, "signature=", paramString2 });
    // Starts as false so that any caught exception leaves the method returning false.
    boolean bool = false;

    try
    {
      Signature localSignature = Signature.getInstance("SHA1withRSA");
      localSignature.initVerify(paramPublicKey);
      // getBytes with no charset uses the platform default, so the signed data must encode to the
      // same bytes that were signed; non-ASCII text depends on that charset.
      localSignature.update(paramString1.getBytes());

      // verify returns false on a mismatch. A signature that is not valid Base64 throws
      // Base64DecoderException, which is logged and also gives false.
      if (!localSignature.verify(Base64Decoder.decode(paramString2)))
        AppLog.log(TAG, ">>> Failed in signature verification!");
      else
        bool = true; 
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      AppLog.log(TAG, localNoSuchAlgorithmException, ">>> NoSuchAlgorithmException was thrown while generating key.");
    }
    catch (InvalidKeyException localInvalidKeyException)
    {
      AppLog.log(TAG, localInvalidKeyException, ">>> InvalidKeyException was thrown while generating key.");
    }
    catch (SignatureException localSignatureException)
    {
      AppLog.log(TAG, localSignatureException, ">>> SignatureException was thrown while generating key.");
    }
    catch (Base64DecoderException localBase64DecoderException)
    {
      AppLog.log(TAG, localBase64DecoderException, ">>> Base64DecoderException was thrown while generating key.");
    }

    return bool;
  }
}
