// Stand-in for the game's server, which can't be had here: the framing of its TCP dialogue.
// Every frame is UTF-8 text ended by one zero byte; once compression is on, the server sends
// Base64(gzip(text)) instead of the text.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class Frames {
	/** The client's DelimiterBasedFrameDecoder rejects longer frames. */
	public static final int MAX_FRAME = 100000;

	private Frames() {
	}

	/** The bytes to write for one frame: the text (or its compressed form) and a zero byte. */
	public static byte[] encode(String text, boolean compressed) throws IOException {
		String body = compressed ? gzipBase64(text) : text;
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (bytes.length >= MAX_FRAME) {
			throw new IOException("frame of " + bytes.length + " bytes is over the client's limit");
		}
		byte[] frame = new byte[bytes.length + 1];
		System.arraycopy(bytes, 0, frame, 0, bytes.length);
		return frame;
	}

	public static String gzipBase64(String text) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(buffer);
		gzip.write(text.getBytes(StandardCharsets.UTF_8));
		gzip.close();
		return Base64.getEncoder().encodeToString(buffer.toByteArray());
	}

	/** The reverse of gzipBase64, as the client's DecompressionDecoder does it. */
	public static String gunzipBase64(String body) throws IOException {
		byte[] zipped = Base64.getDecoder().decode(body.trim());
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Cuts a byte stream into frames at each zero byte, whatever way the frames were split or merged
	 * across TCP reads. Zero never occurs inside UTF-8 text, so cutting bytes before decoding is safe.
	 */
	public static final class Reader {
		private final InputStream in;
		private final byte[] chunk = new byte[8192];
		private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
		private int pos;
		private int end;

		public Reader(InputStream in) {
			this.in = in;
		}

		/** The next frame's text without its zero byte, or null at the end of the stream. */
		public String next() throws IOException {
			while (true) {
				while (pos < end) {
					byte b = chunk[pos++];
					if (b == 0) {
						String text = new String(pending.toByteArray(), StandardCharsets.UTF_8);
						pending.reset();
						return text;
					}
					pending.write(b);
				}
				end = in.read(chunk);
				pos = 0;
				if (end < 0) {
					return null;
				}
			}
		}
	}
}
