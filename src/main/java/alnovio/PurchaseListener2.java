/*
 * Purchase outcome callback; requestId identifies the purchase and becomes the key of its stored
 * row.
 */
package alnovio;

import com.amazon.inapp.purchasing.Receipt;

public interface PurchaseListener2 {
	void onPurchaseSucceeded2(String requestId, String userId, Receipt receipt);
	void onPurchaseFailed2(String requestId, String userId);
}
