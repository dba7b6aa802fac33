/*
 * Reacts to the forwarded init result: success restores pending transactions, and failure ends the
 * provider's work through finishFailure.
 */
package alnovio;

class ProviderInitListener implements InitListener {

	final AmazonBillingProvider provider;

	ProviderInitListener(AmazonBillingProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onInitSucceeded() {
		AppLog.warnTagged(AmazonBillingProvider.TAG, ">>>>>> onInitializationSuccess()");
		this.provider.restorePendingTransactions2();
	}

	@Override
	public void onInitFailed() {
		AppLog.logTagged(AmazonBillingProvider.TAG, ">>>>>> onInitializationFailed()");
		this.provider.finishFailure();
	}
}
