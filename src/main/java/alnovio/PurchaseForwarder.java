/*
 * Sits between AmazonBilling and the caller's purchase listener. On success it stores the receipt
 * and sends it with the send flag set to true, then tells the caller without passing the receipt
 * on; failures pass straight through. The field named productId holds the server payload given to
 * purchaseAmazonItem2.
 */
package alnovio;

import com.amazon.inapp.purchasing.Receipt;

class PurchaseForwarder implements PurchaseListener2 {
	private final PurchaseListener2 listener;
	final AmazonBillingProvider provider;
	private final String productId;

	PurchaseForwarder(final AmazonBillingProvider provider, final String productId, final PurchaseListener2 listener) {
		this.provider = provider;
		this.productId = productId;
		this.listener = listener;
	}

	@Override
	public void onPurchaseSucceeded2(String orderId, String userId, Receipt receipt) {
		// Argument order: userId becomes the amazonUserId column, orderId becomes the requestId
		// key, and productId becomes the server payload.
		provider.amazonBilling.saveReceiptAndSendToServer(receipt, userId, orderId, this.productId, true);

		if (listener != null) {
			listener.onPurchaseSucceeded2(orderId, userId, null);
		}
	}

	@Override
	public void onPurchaseFailed2(String orderId, String userId) {
		if (listener != null) {
			listener.onPurchaseFailed2(orderId, userId);
		}
	}
}
