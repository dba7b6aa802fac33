/*
 * Saves an HTTP response stream to a cache file from TempFileManager, taking the file's extension
 * from the url. It returns the File, or null if opening or writing fails. newResult returns one
 * shared empty File, and onBundle releases nothing.
 */
package alnovio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.InputStreamEntity;

public class FileLoader extends HttpParser
{
	public static final File emptyFile = new File("");

	public FileLoader()
	{
		setDispatcherName(FileLoader.class.getName());
	}

	@Override
	protected Object parseStream(InputStream stream, HttpBundle bundle)
	{
		return saveToFile(stream, bundle);
	}

	protected File saveToFile(InputStream stream, HttpBundle bundle)
	{
		File file = null;
		FileOutputStream fos = null;
		try
		{
			int queryIndex = bundle.url.indexOf("?");
			if (queryIndex == -1) queryIndex = bundle.url.length();
			String extension = bundle.url.substring(queryIndex - 4, queryIndex);
			file = TempFileManager.getCacheFile(null, extension);

			fos = new FileOutputStream(file);
			// Length -1 marks the entity length as unknown, so writeTo copies the stream until it
			// ends.
			AbstractHttpEntity ent = new InputStreamEntity(stream, -1L);
			ent.writeTo(fos);
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			AppLog.log(this, e);
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e1)
				{
					AppLog.log(this, e1);
				}
			}
			// After an I/O failure the output stream is closed and null is returned in place of
			// the file.
			file = null;
		}
		catch (IOException e)
		{
			AppLog.log(this, e);
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e1)
				{
					AppLog.log(this, e1);
				}
			}
			file = null;
		}
		return file;
	}

	@Override
	protected void onBundle(HttpBundle bundle)
	{
	}

	@Override
	public Object newResult()
	{
		return emptyFile;
	}
}
