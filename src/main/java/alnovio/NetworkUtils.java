/*
 * HTTP helpers that return a response body stream, or null when the status is not OK.
 * openStreamFollowingRedirects opens an HttpURLConnection with 5-second timeouts and uncompressed
 * transfer. If the response carries a Location header, it drops that connection and calls
 * fetchStream, which uses the Apache client with the same timeouts. dumpHeaders formats response
 * headers for logging.
 */
package alnovio;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtils {

  /**
   * For example, a response with one header gives "Headers\nContent-Type=text/html\n". A null
   * response or null header array gives "".
   */
  public static String dumpHeaders(HttpResponse response) {
    if (response == null) {
      return "";
    }
    Header[] headers = response.getAllHeaders();

    if (headers != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("Headers").append("\n");
      for (Header header : headers) {
        sb.append(header.getName() + "=" + header.getValue()).append("\n");
      }
      return sb.toString();
    }

    return "";
  }

  public static InputStream openStreamFollowingRedirects(HttpURLConnection httpUrlConnection, String url)
      throws IOException {
    InputStream inputStream;

    Uri correctedUrl = Uri.parse(url);
    URL correctedUrlFinal = new URL(correctedUrl.toString());
    // The httpUrlConnection argument is replaced by this new connection, and the caller's
    // reference is not updated.
    httpUrlConnection = (HttpURLConnection) correctedUrlFinal.openConnection();
    // Asks for an unencoded body, so the returned stream holds the raw bytes.
    httpUrlConnection.setRequestProperty("Accept-Encoding", "identity");
    httpUrlConnection.setConnectTimeout(5000);
    httpUrlConnection.setReadTimeout(5000);

    if (isRedirectNeeded(httpUrlConnection)) {
      httpUrlConnection.disconnect();
      // fetchStream receives the original url, not the Location value, and relies on the Apache
      // client following the redirect itself.
      inputStream = fetchStream(url);
    } else if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
      httpUrlConnection.disconnect();
      inputStream = null;
    } else {
      inputStream = httpUrlConnection.getInputStream();
    }

    return inputStream;
  }

  public static InputStream fetchStream(String imageUrl) throws IOException {
    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpParams httpParams = httpclient.getParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
    HttpConnectionParams.setSoTimeout(httpParams, 5000);
    httpclient.setParams(httpParams);

    Uri correctedUrl = Uri.parse(imageUrl);
    HttpResponse response = httpclient.execute(new HttpGet(correctedUrl.toString()));
    StatusLine statusLine = response.getStatusLine();
    InputStream stream = null;
    if (statusLine != null) {
      int statusCode = statusLine.getStatusCode();
      // Only status 200 yields a stream. Any other status, or a missing status line, leads to
      // null.
      if (statusCode == 200) {
        HttpEntity imageData = response.getEntity();
        stream = imageData.getContent();
      }
    }

    // The client is shut down only when there is no stream. On success it stays open so the
    // returned stream can still be read.
    if (stream == null) {
      httpclient.getConnectionManager().shutdown();
    }
    return stream;
  }

  private static boolean isRedirectNeeded(HttpURLConnection connection) {

    boolean redirectNeeded = false;
    // This must be set before the header read below, which sends the request, so a 3xx response
    // and its Location header are seen instead of being followed.
    connection.setInstanceFollowRedirects(false);
    String header = connection.getHeaderField("Location");
    if (null != header) {
      redirectNeeded = !TextUtils.isEmpty(header.trim());
    }

    AppLog.warnTagged("HttpUtils", "redirectNeeded=" + redirectNeeded + " url: " + connection.getURL());

    return redirectNeeded;
  }

}
