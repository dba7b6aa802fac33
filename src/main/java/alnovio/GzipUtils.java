/*
 * Decodes the first compressed_len bytes from Base64, then gunzips the result into a byte array.
 */
package alnovio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils
{

  public static byte[] decompress(byte[] compressed, int compressed_len)
  throws BillingException, IOException
  {
    byte[] compressed_bytes = Base64Codec.decode(compressed, 0, compressed_len);
    GZIPInputStream unzipper = new GZIPInputStream(new ByteArrayInputStream(compressed_bytes));
    // The size estimate is twice the decoded length, e.g. 400 for 200 decoded bytes.
    int total_len_est = compressed_bytes.length * 2;
    return StreamUtils.readFully(unzipper, total_len_est, total_len_est);
  }
}
