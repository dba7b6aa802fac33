/*
 * Asks the billing service for details of a list of SKUs of one type and delivers the outcome to a
 * SkuDetailsListener by posting to a handler. It sends the SKU list under ITEM_ID_LIST and ends
 * the owner's operation right after the call. It then checks the response code and the detail list
 * size, and parses each JSON entry into a SkuDetails keyed by its SKU. Any exception, a parse
 * failure included, is reported as a BillingException2 with code 6.
 */
package alnovio;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

class QuerySkuDetailsTask
  implements Runnable
{
  final GoogleInAppBilling owner;
  private final ArrayList<String> skus;
  private final String skuType;
  private final Handler handler;
  private final SkuDetailsListener listener;

  QuerySkuDetailsTask(GoogleInAppBilling paramGoogleInAppBilling, ArrayList<String> paramArrayList, String paramString, Handler paramHandler, SkuDetailsListener paramSkuDetailsListener)
  {
    this.owner = paramGoogleInAppBilling;
    this.skus = paramArrayList;
    this.skuType = paramString;
    this.handler = paramHandler;
    this.listener = paramSkuDetailsListener;
  }

  @Override
  public void run()
  {
    try
    {
      Bundle localBundle1 = new Bundle();
      localBundle1.putStringArrayList("ITEM_ID_LIST", this.skus);
      Bundle localBundle2 = this.owner.billingService.fetchSkuDetails(3, this.owner.packageName, this.skuType, localBundle1);

      // Runs before the response is inspected, so the operation is ended on every path that gets a
      // bundle back. If fetchSkuDetails throws, this line is skipped.
      this.owner.endOperation();

      ArrayList<String> localArrayList = localBundle2.getStringArrayList("DETAILS_LIST");
      int i = GoogleInAppBilling.getResponseCodeFor(this.owner, localBundle2);

      if (i != 0)
      {
        AppLog.warn(GoogleInAppBilling.TAG, new Object[] { "querySkuDetails() failed: " + GoogleInAppBilling.getResponseDescription(i) });

        this.handler.post(new SkuDetailsErrorNotifier(this, this.listener, i));
        return;
      }
      // The service must return exactly one detail entry per requested sku.
      if ((localArrayList == null) || (localArrayList.size() != this.skus.size()))
      {
        AppLog.warn(GoogleInAppBilling.TAG, new Object[] { "querySkuDetails() returned a bundle with neither an error nor a detail list or a the detail list is not in the same size as the sku requested." });

        // This path goes through postSkuDetailsResultFor, while a nonzero response code instead
        // posts SkuDetailsErrorNotifier directly with that code.
        GoogleInAppBilling.postSkuDetailsResultFor(this.owner, this.handler, this.listener, new BillingException2(6, "querySkuDetails() returned a bundle with neither an error nor a detail list."));

        return;
      }AppLog.warn(GoogleInAppBilling.TAG, new Object[] { "querySkuDetails() + ", localArrayList });

      HashMap localHashMap = new HashMap(localArrayList.size());

      for (String str : localArrayList)
      {
        SkuDetails localProductDetails = GoogleInAppBilling.parseSkuDetailsFor(this.owner, str);
        // If two entries share a SKU, only the last one is kept in the map.
        localHashMap.put(localProductDetails.getSku(), localProductDetails);
      }

      this.handler.post(new SkuDetailsSuccessNotifier(this, this.listener, i, localHashMap));
    }
    catch (Exception localException)
    {
      AppLog.log(GoogleInAppBilling.TAG, localException.getMessage());
      GoogleInAppBilling.postSkuDetailsResultFor(this.owner, this.handler, this.listener, new BillingException2(6, "querySkuDetails() " + localException.getMessage()));
    }
  }
}
