/*
 * Action that starts an item data query answered by an ItemDataQueryListener. If AmazonBilling
 * refuses because a query is already running, the callback gets an error at once; execute always
 * returns false.
 */
package alnovio;

import java.util.Set;

class ItemQueryTask extends ActionResult {
	final AmazonBillingProvider provider;
	private final Set skus;
	private final RequestCallback callback;
	private final String[] skuArray;

	ItemQueryTask(AmazonBillingProvider provider, Set skus, RequestCallback callback, String[] skuArray) {
		this.provider = provider;
		this.skus = skus;
		this.callback = callback;
		this.skuArray = skuArray;
	}

	@Override
	protected boolean execute() {
		// A true result means the request went out, and the callback will be answered later
		// through the listener.
		if (!this.provider.amazonBilling.getItemData2(this.skus, new ItemDataQueryListener(this, skuArray, callback))) {
			if (this.callback != null) {
				callback.onError("Amazon query returned false, a request was already started");
			}
		}
		return false;
	}
}
