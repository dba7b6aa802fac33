package alnovio;

import java.util.Map;

/**
 * Answer of a provider's product query: the store's details keyed by product id, or an error
 * text.
 */
public interface RequestCallback
{
	public void onSuccess(Map<String, SkuDetails> details);

	public void onError(String error);
}
