/*
 * Asks the active Facebook session for more publish permissions through the host activity. It
 * attaches a PermissionStatusCallback that reports the outcome back through this request's
 * callback. Because the request is a Runnable, the retry path can run it again unchanged. Facebook
 * or unsupported-operation exceptions thrown while starting the request are logged and reported as
 * onFailed2.
 */
package alnovio;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/*package*/class PublishPermissionsRequest implements Runnable
{
  final FacebookManager facebook;
  final String tag;
  
  final List<String> permissions;
  final PermissionCallback callback;
  
  public PublishPermissionsRequest(FacebookManager facebook, String[] permissions, PermissionCallback callback)
  {
    this.facebook = facebook;
    tag = FacebookManager.class.getSimpleName() + "_" + PublishPermissionsRequest.class.getSimpleName();
    // Arrays.asList gives a fixed-size list backed by the array; the Collection constructor copies
    // the collection into a new array first.
    this.permissions = Arrays.asList(permissions);
    this.callback = callback;
  }
  
  public PublishPermissionsRequest(FacebookManager facebook, Collection<String> permissions, PermissionCallback callback)
  {
    this(facebook, permissions.toArray(new String[permissions.size()]), callback);
  }
    
  @Override
  public void run()
  {
    AppLog.warnTagged(tag, ">>>>> Requesting permissions....");
    
    try
    {
      Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(facebook.host.getHostActivity(), permissions).setCallback(new PermissionStatusCallback(PublishPermissionsRequest.this)));
    }
    catch (FacebookException e)
    {
      AppLog.log(FacebookManager.TAG, e);
      callback.onFailed2();
    }
    catch (UnsupportedOperationException e)
    {
      AppLog.log(FacebookManager.TAG, e);
      callback.onFailed2();
    }
  }
}
