package alnovio;

interface CompletionCallback
{
  /**
   * Callback method to be called once a scheduled action has been completed.
   */
  void onComplete();
}
