package alnovio;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.Closeable;

/**
 * Stream helpers, handed on to libGDX.
 */
public class IoUtils {

	/** Closes the stream if it is not null, ignoring any failure to close. */
	public static void closeQuietly(Closeable closeable) {
		StreamUtils.closeQuietly(closeable);
	}
}
