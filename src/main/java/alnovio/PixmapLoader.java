package alnovio;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.InflaterInputStream;

/** Responsible for loading Pixmaps. */
class PixmapLoader {
	private static final byte[] buffer = new byte[32000];
	/**
	 * One shared static buffer. Reads are synchronized on it so concurrent loads do not overwrite
	 * each other's chunks.
	 */
	private static final byte[] readBuffer = new byte[32000];

	/** Loads a Pixmap from a deflate-compressed FileHandle holding width, height, format code and the raw pixel data.
	 * Throws FormatException in case anything goes wrong.
	 * 
	 * @param file the image to load
	 * @return the Pixmap*/
	public static Pixmap loadPixmap(FileHandle file) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(new InflaterInputStream(new BufferedInputStream(file.read())));

			// After inflating, the layout is: int width, int height, int format code, then pixel
			// bytes to end of stream.
			int width = in.readInt();
			int height = in.readInt();
			PixmapFormat format = PixmapFormat.fromNativeCode(in.readInt());
			Pixmap pixmap = new Pixmap(width, height, format);

			ByteBuffer bb = pixmap.getBuffer();
			((Buffer) bb).position(0);
			((Buffer) bb).limit(bb.capacity());

			int bytesRead = 0;

			synchronized (readBuffer) {
				// read returns -1 at end of stream. More pixel bytes than the buffer holds makes
				// put throw, and that is reported as FormatException.
				while ((bytesRead = in.read(readBuffer)) > 0) {
					bb.put(readBuffer, 0, bytesRead);
				}
			}

			((Buffer) bb).position(0);
			((Buffer) bb).limit(bb.capacity());

			return pixmap;
		} catch (Exception e) {
			// Any failure, including an unknown format code, is rethrown as FormatException. The
			// stream is closed in every case.
			throw new FormatException("Couldn't read Pixmap from file '" + file + "'", e);
		} finally {
			IoUtils.closeQuietly(in);
		}
	}
}
