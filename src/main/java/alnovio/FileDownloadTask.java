/*
 * Downloads one HttpBundle request on a worker thread, making up to five attempts, and reports the
 * outcome as an HttpEvent before calling queue.release(null). Each attempt opens a stream, through
 * openStream for the first four attempts and openHttpStream for the last. The stream is then
 * written to the bundle's file path when saveMode is UPDATE_DB or SAVE_TO_DB, or passed to the
 * bundle's parser when useParser is set. A FileNotFoundException, or a failed save with no free
 * space, ends the attempts early; other errors are retried after a 200 ms pause. After a failed
 * run, the file at the bundle's path is deleted in the saving modes.
 */
package alnovio;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class FileDownloadTask extends EventDispatcher implements Runnable
{
	
	final ConnectionPool queue;
	HttpBundle request;
	
	public FileDownloadTask(ConnectionPool p_queue,HttpBundle p_request)
	{
		queue = p_queue;
		request = p_request;
	}
	
	@Override
	public void run()
	{
		boolean success = false;
		String message = "";
		String url = request.url;
		// A url that is not http is taken as relative to the configured CDN path; for example,
		// "img/a.png" becomes cdnPath + "img/a.png".
		if (StringUtils.isNotHttpUrl(request.url))
		{
			url = BaseApplication.getInstance().getConfig().getGameSettings().cdnPath + request.url;
		}
		int max_attempts = 5;
		FailureReason failureReason = FailureReason.NONE;
		Exception lastError = null;
		for (int i = 0; i < max_attempts; i++)
		{
			InputStream inputStream = null;
			message = "";
			// Each retry after the first waits 200 ms; an interruption is ignored and the attempt
			// goes ahead.
			if (i > 0)
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e1)
				{
				}
			}
			try
			{
				// Attempts 0 to 3 use HttpURLConnection; attempt 4 falls back to the Apache
				// HttpGet client.
				if ( i < 4 ) // using first 4 attempts with HttpUrlConnection
				{
					inputStream = openStream(null, url);
				} else {
					inputStream = openHttpStream(url);
				}

				// Starts true so that the parser path and the plain path count as saved; only a
				// failed write clears it.
				boolean isSaved = true;
				if (request.saveMode == SaveMode.UPDATE_DB
						|| request.saveMode == SaveMode.SAVE_TO_DB)
				{
					try
					{
						FileStorage.writeStream(request.getFilePath2(), inputStream, -2, BaseApplication.getInstance().createPlatformSettings());
					}
					catch (Exception e)
					{
						message = "Failed saving file";
						AppLog.log(this, e, "Failed saving file, url=" + url);
						isSaved = false;
						lastError = e;
					}
				}
				else if (request.useParser)
				{
					request.out.data = request.getParser(true).parseStream(
							inputStream, request);
					// A null parse result leads to a retry without setting failureReason, and
					// lastError is cleared so the final log does not show an older error.
					if (request.out.data == null)
					{
						// nothing parsed, try again
						closeInput(inputStream);
						lastError = null;
						continue;
					}
				}

				if (isSaved)
				{
					// The stream is closed before the success event is dispatched, and the pool is
					// released after dispatching.
					request.out.exists = true;
					closeInput(inputStream);
					dispatch(new HttpEvent(ResultType.SUCCEEDED));
					queue.release(null);
					success = true;
					break;
				}
				else
				{
					// saving failed, check the free space left on the storage
					try
					{
						// Free and total space are read from internal data storage or external
						// storage, depending on where files are currently stored.
						StorageLocation dataLocation = FileStorage.currentLocation();
						StatFs stat;
						switch (dataLocation)
					    {
							case LOCAL: stat =  new StatFs(Environment.getDataDirectory().getPath());
							break;
							default:
								stat =  new StatFs(Environment.getExternalStorageDirectory().getPath());
								break;
					    }
						
						// Megabytes are computed in long arithmetic so the product cannot overflow
						// int; for example, 1000 blocks of 4096 bytes give 4096000/1048576 = 3 MB.
						// Less than 1 MB truncates to 0.
						int availableMemory = (int) ((long) stat.getAvailableBlocks()*(long) stat.getBlockSize()/(1024*1024));
						int blocksacount = stat.getBlockCount();
						int blocksize = stat.getBlockSize();
						int totalMemory = (int) ((long) blocksacount*(long) blocksize/(1024*1024));
						
						message = "Failed saving file /nFileLocation=" + FileStorage.currentLocation() + "  free memory: " + availableMemory + "  total: " + totalMemory;

						// No whole megabyte free stops the attempts with NO_SPACE_LEFT; a failure
						// while querying storage is ignored, and the attempt just counts as
						// failed.
						if (availableMemory == 0)
						{
							failureReason = FailureReason.NO_SPACE_LEFT;
							closeInput(inputStream);
							break;
						}
					}
					catch (Exception e)
					{
					}
					closeInput(inputStream);
				}
			}
			catch (SocketTimeoutException e)
			{
				// Timeouts are retried while attempts remain.
				lastError = e;
				message = "SocketTimeoutException while reading file [" + request.getFilePath2() + "]";
				failureReason = FailureReason.SOCKET_EXCEPTION;
				AppLog.log(this, e);
				closeInput(inputStream);
			}
			catch (FileNotFoundException e)
			{
				// Not found means the attempts end at once; inputStream is still null here when
				// openStream or openHttpStream threw.
				lastError = e;
				message = "File not found in CDN [" + request.url + "]";
				failureReason = FailureReason.FILE_NOT_FOUND;
				AppLog.log(this, e);
				break;	// File not found in CDN, no need to try again
			}
			catch (Exception e)
			{
				lastError = e;
				failureReason = FailureReason.GENERAL_ERROR;
				message = "general run fail";
				AppLog.log(this, e);
				closeInput(inputStream);
			}
		}
		// On failure, failureReason is the last one set; it stays NONE if every attempt only
		// produced a null parse result.
		if (!success)
		{
			// download and save failed!
			AppLog.log(this, lastError, "FAILURE - out of the attempts to download the file, " + message);

			if (request.saveMode == SaveMode.UPDATE_DB
					|| request.saveMode == SaveMode.SAVE_TO_DB)
			{
				// delete file from storage
				try
				{
					// Removes whatever partial file the saving modes left at the bundle's path.
					FileStorage.deleteFile(request.getFilePath2());
				}
				catch (Exception e)
				{
					AppLog.log(e);
				}
			}

			HttpEvent event = new HttpEvent(ResultType.FAILURE);
			// A canceled request's failure event is marked consumed.
			event.consumed = request.isCanceled;
			event.reason = failureReason;
			dispatch(event);
			queue.release(null);
		}
	}

	
	/**
	 * Closes an attempt's stream, if one was opened; a failed close is only logged.
	 */
	private void closeInput(InputStream inputStream)
	{
		if (inputStream != null)
		{
			try
			{
				inputStream.close();
			}
			catch (Exception e)
			{
				AppLog.log(this, e, "Failed closing inputStream");
			}
		}
	}

	/**
	 * Open a stream for the given url via HttpUrlConnection, or via {@link HttpGet} if a redirect is needed
	* @param urlConnection not used, a new connection is opened
	* @param url of the file to download
	* @return InputStream
	*/
	private InputStream openStream(HttpURLConnection urlConnection, String url) throws IOException
	{
		InputStream inputStream = null;
		Uri uri = Uri.parse(url);
		URL mUrl = new URL(uri.toString());
		urlConnection = (HttpURLConnection) mUrl.openConnection();

		// Asking for identity encoding keeps the server from compressing the body, so the stream
		// carries the raw file bytes.
		urlConnection.setRequestProperty("Accept-Encoding", "identity");
		urlConnection.setConnectTimeout(5000);
		urlConnection.setReadTimeout(5000);
		// Reading headers in isRedirectNeeded opens the connection; on a Location header the
		// connection is dropped and the url is fetched again through HttpGet.
		if (isRedirectNeeded(urlConnection))
		{
			urlConnection.disconnect();
			inputStream = openHttpStream(url);		// redirect
		} else {
			// Only 404 is turned into FileNotFoundException here; any other code goes to
			// getInputStream, and its exceptions reach the catch blocks in run.
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
			{
				urlConnection.disconnect();
				throw new FileNotFoundException(mUrl + " Error Response Code : " + responseCode);
			} else {
				inputStream = urlConnection.getInputStream();
			}

		}
		return inputStream;
	}

	/**
	 * Download file for given url using {@link HttpGet}
	* @param url of the file to download
	* @return InputStream
	*/
	private InputStream openHttpStream(String url) throws IOException
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		httpClient.setParams(params);
		Uri httpUrl = Uri.parse(url);
		HttpGet httpGet = new HttpGet(httpUrl.toString());
		HttpResponse httpResponse;
		try
		{
			httpResponse = httpClient.execute(httpGet);
			StatusLine status = httpResponse.getStatusLine();
			// A missing status line or any status other than 200 is thrown as
			// FileNotFoundException, which makes run stop retrying.
			if (null == status || status.getStatusCode() != HttpStatus.SC_OK)
			{
				throw new FileNotFoundException(httpUrl + " Error Response Code : " + status);
			}
			// On success the client stays open; run reads the entity stream and closes it through
			// closeInput.
			return httpResponse.getEntity().getContent();
		}
		catch (IOException e)
		{
			// A failed request or a status other than 200 (FileNotFoundException) leaves no stream
			// to the caller, so the client is shut down here.
			httpClient.getConnectionManager().shutdown();
			throw e;
		}
	}

	/**
	 * Check if the given connection answers with a Location header (redirect)
	* @param connection to check
	* @return boolean if redirect is needed
	*/
	private boolean isRedirectNeeded(HttpURLConnection connection)
	{
		boolean isRedirectNeeded = false;
		// This takes effect only because it runs before getHeaderField opens the connection.
		connection.setInstanceFollowRedirects(false);
		String redirectLocationHeader = connection.getHeaderField("Location");		
		// A blank or whitespace-only Location header counts as no redirect.
		if (redirectLocationHeader != null && !TextUtils.isEmpty(redirectLocationHeader.trim()))
		{
			isRedirectNeeded = true;
		}
		AppLog.log(this, "redirectNeeded=" + isRedirectNeeded + " url: " + connection.getURL());
		return isRedirectNeeded;
	}
}
