/*
 * Sends an error report as a UTF-8 URL-encoded form POST through the Apache HTTP client.
 * reportError first checks the game settings and then chooses the thread. On the main thread it
 * hands the work to ErrorReportTask; elsewhere it calls postErrorToServer directly and blocks
 * until the post ends. postErrorToServer builds the "Data" body from the data, date, thread name
 * and stack trace, adds version and device fields, logs them, and posts.
 */
package alnovio;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telletia.infra.application.BaseApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ErrorReporter {

  public static void reportError(String serverUrl, Throwable exc, String data, String extra,
      String versionName, boolean canReportToServer) {

    BaseDataStore config = BaseApplication.getInstance().getConfig();
    // Reporting is skipped only when both config and settings exist and reportHttpErrors is false.
    // A null config or null settings still lets the report go out.
    if (config != null) {
      GameSettings settings = config.getGameSettings();
      if (settings != null) {
        if (!settings.reportHttpErrors) {
          return;
        }
      }
    }

    // The name is captured before any handoff, so the report names the thread that raised the
    // error rather than the AsyncTask worker.
    final String currentThreadName = Thread.currentThread().getName();
    final boolean isCurrentThreadMain =
        BaseApplication.getInstance().getMainLooper().getThread().getId() == Thread.currentThread()
            .getId();

    // Network I/O on the main thread throws NetworkOnMainThreadException, so the post is handed to
    // a background task there.
    if (isCurrentThreadMain) {

      ErrorReportTask task = new ErrorReportTask();
      task.execute(
          new ErrorReportParams(serverUrl, exc, data,
              extra, versionName,
              currentThreadName));
    } else {
      postErrorToServer(serverUrl, exc, data, extra, versionName, currentThreadName);
    }
  }

  static void postErrorToServer(String serverUrl, Throwable exc, String data, String extra,
      String versionName, String currentThreadName) {
    String exceptionAsString = "NO StackTrace";
    if (exc != null) {
      final StringWriter output = new StringWriter();
      final PrintWriter printWriter = new PrintWriter(output);
      exc.printStackTrace(printWriter);
      exceptionAsString = output.toString();
      printWriter.close();
    }

    TelephonyManager manager =
        (TelephonyManager) BaseApplication.getInstance().getSystemService(
            Context.TELEPHONY_SERVICE);

    // The operator part stays empty when there is no telephony service.
    String networkOperatorName = "";
    if (manager != null) {
      networkOperatorName = "  Network Operator=" + manager.getNetworkOperatorName();
    }
    String userAgent =
        "BRAND=" + Build.BRAND + "  DEVICE=" + Build.DEVICE + "  MODEL=" + Build.MODEL
            + "  VERSION.RELEASE=" + Build.VERSION.RELEASE + networkOperatorName;

    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpPost httppost = new HttpPost(serverUrl);

    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    // Body layout, one item per line: the data (or "NO DATA"), the current date,
    // "currentThreadName: ..." (or "NO THREAD"), then the stack trace text.
    StringBuffer bodyBuffer = new StringBuffer()
        .append((data == null ? "NO DATA" :
            data) + "\n")
        .append((new Date().toString() + "\n"))
        .append(
            ("currentThreadName: " +
                (currentThreadName == null ? "NO THREAD" :
                    currentThreadName) + "\n"))
        .append(exceptionAsString);
    nameValuePairs.add(new BasicNameValuePair("Data", bodyBuffer.toString()));

    // "Extra" is added only when non-null. VersionName and UserAgent are always added.
    if (extra != null) {
      nameValuePairs.add(new BasicNameValuePair("Extra", extra));
    }
    nameValuePairs.add(new BasicNameValuePair("VersionName", versionName));
    nameValuePairs.add(new BasicNameValuePair("UserAgent", userAgent));


    AppLog.warnTagged("AppGenUtils", "postErrorToServer!!!");
    // Every form field is logged before sending.
    for (NameValuePair ansi : nameValuePairs) {
      AppLog.warnTagged(BaseApplication.class.getSimpleName(),
          ansi.getName() + "=" + ansi.getValue());
    }

    try {
      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      httpclient.execute(httppost);
    } catch (Exception e) {
      BaseApplication.logThrowable(e, "Failed to post error to server");
      AppLog.log("TelletiaUtils", e);
    } finally {
      // Shuts down the connection manager whether the post succeeded or failed, which releases its
      // connections.
      httpclient.getConnectionManager().shutdown();
    }
  }

}
