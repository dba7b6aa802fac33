/*
 * Reads an input stream to its end in chunks of kb bytes into a growable buffer that starts at
 * baffKb bytes, and returns the collected bytes. Any throwable, including checked IOException, is
 * rethrown unchanged without being declared. The stream is not closed here.
 */
package alnovio;

import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class StreamUtils {

  public static byte[] readFully(InputStream is, int kb, int baffKb) {
    try {
      byte[] b = new byte[kb];
      ByteArrayBuffer baf = new ByteArrayBuffer(baffKb);

      int read = 0;
      while (read != -1) {
        // A read may return fewer than kb bytes, so only the first 'read' bytes are appended.
        read = is.read(b, 0, kb);
        if (read != -1) {
          baf.append(b, 0, read);
        }
      }

      // All read
      return baf.toByteArray();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

    /**
     * The unchecked cast to T lets the compiler accept a checked exception without a throws
     * clause. The method never returns normally, so 'throw rethrow(e)' only satisfies the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
