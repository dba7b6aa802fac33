/*
 * Runnable that asks the given GoogleApiHelper to refresh, passing false and null, when run.
 */
package alnovio;

/*package*/class DeferredRefresh implements Runnable
{
  final GoogleApiHelper refresher;
  
  DeferredRefresh(GoogleApiHelper refresher)
  {
    this.refresher = refresher;
  }
  
  @Override
  public void run()
  {
    refresher.refresh(false, null);
  }
}
