/*
 * Callback for an operation that ends with or without a Bundle result.
 */
package alnovio;

import android.os.Bundle;

public interface BundleResultListener
{
  public void onCompleteWithResult(Bundle result);
  public void onComplete();
}
