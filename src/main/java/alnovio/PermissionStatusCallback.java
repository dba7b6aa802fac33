/*
 * Turns Facebook session status changes for one PublishPermissionsRequest into one outcome for the
 * request: canceled, passed to error recovery, or granted. Each branch first unregisters this
 * callback, so later status changes on the session do not fire it again.
 */
package alnovio;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;

/*package*/class PermissionStatusCallback implements Session.StatusCallback
{
  final PublishPermissionsRequest request;
  
  PermissionStatusCallback(PublishPermissionsRequest request)
  {
    this.request = request;
  }

  @Override
  public void call(Session session, SessionState state, Exception exception)
  {
    // A cancel exception or any requested permission still missing counts as a cancel, even if
    // some other exception came with it.
    if (exception instanceof FacebookOperationCanceledException || !FacebookManager.hasAllPermissions(request.permissions))
    {
      AppLog.warnTagged(request.tag, ">>>>> Permissions request canceled");
      
      session.removeCallback(this);
      
      if (request.callback != null) request.callback.onCanceled2();
    }
    else if (exception != null)
    {
      session.removeCallback(this);
      
      // The retry listener keeps this callback, so a retry reruns the same request with its
      // permissions and callback.
      request.facebook.handleServiceError(exception, new PermissionRetryListener(this));
    }
    else
    {
      AppLog.warnTagged(request.tag, ">>>>> Permissions granted");
      
      session.removeCallback(this);
      
      if (request.callback != null) request.callback.onGranted();
    }
  }
}
