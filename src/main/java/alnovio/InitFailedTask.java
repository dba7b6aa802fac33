/*
 * Failure action for SKU queries when init fails: it reports "Amazon init failed" to the callback,
 * if there is one, and execute returns false.
 */
package alnovio;

class InitFailedTask extends ActionResult {
	final AmazonBillingProvider provider;
	private final RequestCallback callback;

	InitFailedTask(AmazonBillingProvider provider, RequestCallback callback) {
		this.provider = provider;
		this.callback = callback;
	}

	@Override
	protected boolean execute() {
		if (this.callback != null) {
			this.callback.onError("Amazon init failed");
		}
		return false;
	}
}
