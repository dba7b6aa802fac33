/*
 * Recovery callback for a failed permission request: a retry reruns the same request, a skip does
 * nothing, and a failure calls onFailed2 on the request's callback if one is set.
 */
package alnovio;

/*package*/class PermissionRetryListener implements RecoveryCallback
{
  final PermissionStatusCallback statusCallback;
  
  PermissionRetryListener(PermissionStatusCallback statusCallback)
  {
    this.statusCallback = statusCallback;
  }

  @Override
  public void onRetry()
  {
    statusCallback.request.run();
  }

  @Override
  public void onSkip()
  {
  }

  @Override
  public void onFail()
  {
    if (statusCallback.request.callback != null) statusCallback.request.callback.onFailed2();
  }
}
