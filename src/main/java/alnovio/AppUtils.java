/*
 * Static helpers that read app-wide state through the BaseApplication singleton: the client name
 * from a string resource, the package version name and code, and the installed widget providers.
 * Two other helpers copy a window's UI flags onto a dialog window and build a launch intent. The
 * class holds no mutable state. isClientNameMatching relies on getClientName(false), so both
 * depend on the client_name resource having at least three '@'-separated parts.
 */
package alnovio;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.telletia.infra.application.BaseApplication;

import java.util.List;

public class AppUtils {

  private static final String TAG = AppUtils.class.getSimpleName();

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static void applyImmersiveFlags(Window oldWindow, Window dialogWindow) {

    if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {

      // The flags are read from the old window, so the dialog keeps every bit that window already
      // had and only adds the two below.
      int currentFlags = oldWindow.getDecorView().getSystemUiVisibility();
      if ((currentFlags & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0) {
        // XOR runs only when the bit is clear, so here it always sets the bit and never toggles an
        // existing one off.
        currentFlags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
      }
      if ((currentFlags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) <= 0) {
        currentFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      }

      dialogWindow.getDecorView().setSystemUiVisibility(currentFlags);
    }
  }

  public static String getClientName(boolean full) {
    try {
      String str = BaseApplication.getInstance().getString(AppResourceIds.client_name);
      if (str.equals("")) {
        throw new IllegalArgumentException(
            "You must override the CLIENT_NAME.XML file in your game!");
      }

      if (full) {
        return str;
      }

      String split[] = str.split("@");
      if (split != null && split.length >= 3) {
        return split[2];
      }
      return null;
    } catch (Exception e) {
      throw new IllegalArgumentException(
          "You have specified an illegal client name - not in format of #@_____@_____");
    }
  }

  public static boolean isClientNameMatching(int clientNameTagIdInRes) {

    String clientName = getClientName(false);
    // A null result from getClientName(false) (fewer than three parts) ends here as a logged
    // NullPointerException.
    if (TextUtils.isEmpty(clientName)) {
      AppLog
          .formatLines(TAG, ">>> " + "Cannot determine client name! You must set client name!");
      throw new NullPointerException("Cannot determine client name! You must set client name!");
    }

    return clientName.equals(BaseApplication.getInstance().getString(clientNameTagIdInRes));

  }

  public static float getAppVersion() {


    float appVersionNumber = 0;

    try {
      PackageManager manager = BaseApplication.getInstance().getPackageManager();
      PackageInfo info = manager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
      String description = info.versionName;

      // versionName must parse as a float, for example "2.5" gives 2.5f. Only a missing package is
      // caught, and then 0 is returned.
      appVersionNumber = Float.parseFloat(description);

    } catch (PackageManager.NameNotFoundException e) {
      AppLog.log(TAG, e);
    }

    return appVersionNumber;
  }

  public static int getAppVersionCode() {

      int versionCode = 0;
      try {
          versionCode = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionCode;

      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }

      return versionCode;
  }

    public static Intent createLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Precondition: the package must have a launcher activity, because
        // getLaunchIntentForPackage returns null otherwise.
        Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
        appStartIntent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK lets the intent be started from a non-Activity context.
        appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appStartIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return appStartIntent;
    }

    public static boolean isWidgetInstalled(String pkgName) {
        List<AppWidgetProviderInfo> widgets = null;
        try {
            // Any Throwable here is swallowed, which leaves widgets null, so the method returns
            // false.
            widgets = AppWidgetManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getInstalledProviders();
        } catch (Throwable t) {
        }

        if (widgets != null) {
            // The list is scanned from the end, and the first provider whose package equals
            // pkgName returns true.
            for (int i = widgets.size() - 1; i >= 0; --i) {
                if (widgets.get(i).provider.getPackageName().equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
