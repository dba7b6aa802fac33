/*
 * Receives one of three outcomes of an item data request: all items found, some SKUs unavailable,
 * or failure.
 */
package alnovio;

import com.amazon.inapp.purchasing.Item;

import java.util.Map;
import java.util.Set;

public interface ItemDataListener {
	public void onQuerySucceeded(Map<String, Item> successItems);

	public void onQueryPartiallySucceeded(Map<String, Item> successItems, Set<String> unavailableItems);

	public void onQueryFailed();
}
