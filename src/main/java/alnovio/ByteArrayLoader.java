/*
 * Reads an HTTP response stream fully into a byte array. parseStream delegates to readBytes,
 * onBundle has nothing to release, and newResult returns one shared empty array.
 */
package alnovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayLoader extends HttpParser
{
	public static final byte[] EMPTY_BYTES = new byte[0];

	public ByteArrayLoader()
	{
		setDispatcherName(ByteArrayLoader.class.getName());
	}

	@Override
	protected Object parseStream(InputStream stream, HttpBundle bundle) throws IOException
	{
		return readBytes(stream, bundle);
	}

	protected byte[] readBytes(InputStream stream, HttpBundle bundle) throws IOException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len;

		// Copies in 1024-byte chunks until read returns -1; an empty stream yields a zero-length
		// array.
		while ((len = stream.read(buffer)) != -1)
		{
			outputStream.write(buffer, 0, len);
		}
		return outputStream.toByteArray();
	}

	@Override
	protected void onBundle(HttpBundle bundle)
	{
	}

	@Override
	public Object newResult()
	{
		return EMPTY_BYTES;
	}
}
