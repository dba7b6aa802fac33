/*
 * Passes the AmazonBilling init result to the provider's current initListener once and then clears
 * it, so a second result, or one arriving after dispose, is ignored.
 */
package alnovio;

class ForwardingInitListener implements InitListener {
	final AmazonBillingProvider provider;

	ForwardingInitListener(final AmazonBillingProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onInitSucceeded() {
		if (provider.initListener != null) {
			provider.initListener.onInitSucceeded();
			provider.initListener = null;
		}
	}

	@Override
	public void onInitFailed() {
		if (provider.initListener != null) {
			provider.initListener.onInitFailed();
			provider.initListener = null;
		}
	}
}
