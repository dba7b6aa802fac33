/*
 * Reports whether Google Play services can't be used right now, returning true when there is a
 * problem.
 */
package alnovio;

import android.app.Activity;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class PlayServicesChecker
{
  static boolean checkPlayServices(Activity activity, boolean direct)
  {
    boolean apiError = false;
    
    // Below SDK level 9 the result is always an error. At level 9 or above, readiness is checked
    // on the given activity when direct is true, or on the game activity otherwise.
    if (DeviceInfo.getSdkVersion() < 9)
    {
      // Only direct checks show the popup; indirect ones just return the error.
      if (direct)
      {
        showPlayServicesError(activity);
      }
      
      apiError = true;
    }
    else
    {
      if (direct)
      {
        if (!AccountManager2.isActivityReady(activity))
        {
          apiError = true;
        }
      }
      else
      {
        if (!AccountManager2.isGameActivityReady())
        {
          apiError = true;
        }
      }
    }
    
    return apiError;
  }
  
  private static void showPlayServicesError(Activity gameActivity)
  {
    // A non-null activity must be a BaseActivity, since it is cast to add the popup; a null
    // activity shows nothing.
    if (gameActivity != null)
    {
      BaseApplication application2 = BaseApplication.getInstance();
      BaseDataStore datastore = application2.getConfig();
      ServerPopup warnPopup = new ServerPopup();
      warnPopup.title = datastore.translate("GOOGLE_PLAY_SERVICES_UNAVAILABLE_TITLE");
      warnPopup.text = datastore.translate("GOOGLE_PLAY_SERVICES_UNAVAILABLE_MESSAGE");
      ((BaseActivity)gameActivity).addPopup(warnPopup);
    }
  }
}
