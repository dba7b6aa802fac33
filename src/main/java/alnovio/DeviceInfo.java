/*
 * Device queries used across the app: the SDK level, the default locale string, network
 * connectivity, and the Play Services status. The Play Services check logs the status code. On a
 * failure with a non-null activity, it posts a PlayServicesErrorDialog to that activity's UI
 * thread and still returns the code.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.telletia.infra.application.BaseApplication;

import java.util.Locale;

public class DeviceInfo {

  private static final String TAG = DeviceInfo.class.getSimpleName();

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static String getDefaultLocale() {
    String lang = null;
    Locale locale = Locale.getDefault();
    // Returns null when there is no default locale. Otherwise it returns Locale.toString(), for
    // example "en_US".
    if (locale != null) {
      lang = locale.toString();
    }
    return lang;
  }

  public static int checkGooglePlayServices(Activity activity) {

    int playServiceStatus = PlayServicesUtil.isAvailable(BaseApplication.getInstance());
    switch (playServiceStatus) {
      // Only status 0 counts as available. Every other code is logged and may trigger the dialog.
      case 0:
        AppLog.log(activity, ">>> " + "Google Play service is available...");
        break;
      default:
        AppLog.log(activity, ">>> isGooglePlayServicesAvailable(): ", "errorMsg=",
            PlayServicesUtil.getErrorString(playServiceStatus));

        if (activity != null) {
          AppLog.log(activity, ">>> isGooglePlayServicesAvailable(): showing popup");

          // The dialog must be shown on the UI thread, and this method may be called from any
          // thread.
          activity.runOnUiThread(new PlayServicesErrorDialog(playServiceStatus, activity));
        }
        break;
    }
    return playServiceStatus;
  }

  public static boolean isNetworkConnected() {
    ConnectivityManager cm =
        (ConnectivityManager) BaseApplication.getInstance().getSystemService(
            Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // A network that is still connecting also counts as connected.
    boolean isConnected =
        activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    return isConnected;
  }
}
