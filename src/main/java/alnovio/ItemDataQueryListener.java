/*
 * Turns item data results into SkuDetails for a RequestCallback. Only full success reaches
 * onSuccess; partial success and failure both call onError, and the partial results are discarded.
 */
package alnovio;

import com.amazon.inapp.purchasing.Item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class ItemDataQueryListener implements ItemDataListener {
	final ItemQueryTask task;
	private final String[] skuArray;
	private final RequestCallback callback;

	ItemDataQueryListener(ItemQueryTask task, String[] skuArray, RequestCallback callback) {
		this.task = task;
		this.skuArray = skuArray;
		this.callback = callback;
	}

	@Override
	public void onQuerySucceeded(Map<String, Item> map) {
		HashMap itemDetails = new HashMap(map.size());

		// Walks the requested array rather than the returned map, keying each result by the item's
		// SKU, so a SKU repeated in the array is simply stored twice under the same key.
		for (int i = 0; i < this.skuArray.length; i++) {
			SkuDetails item = this.task.provider.toProductItem(map.get(this.skuArray[i]));
			itemDetails.put(item.getSku(), item);
		}

		if (this.callback != null) {
			this.callback.onSuccess(itemDetails);
		}
	}

	@Override
	public void onQueryPartiallySucceeded(Map<String, Item> map, Set<String> unavailableItems) {
		if (this.callback != null) {
			callback.onError("Amazon query failed to retrieve some of the items");
		}
	}

	@Override
	public void onQueryFailed() {
		if (this.callback != null) {
			this.callback.onError("Amazon query failed to retrieve the items");
		}
	}
}
