/*
 * Forwards RestoreCallback success maps and failure strings to the delegate ResultListener and
 * ignores onRestored. The delegate must be set before either call arrives.
 */
package alnovio;

import java.util.Map;

public final class ListenerAdapter
  implements RestoreCallback
{
  ResultListener delegate;

  @Override
  public void onRestored(Map<String, String> paramMap)
  {
  }

  @Override
  public void onSuccess(Map<String, String> paramMap)
  {
    this.delegate.onMapResult(paramMap);
  }

  @Override
  public void onFailure(String paramString)
  {
    this.delegate.onStringResult(paramString);
  }
}
