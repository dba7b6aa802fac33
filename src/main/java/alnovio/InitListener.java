/*
 * Callback pair for the outcome of AmazonBilling initialization, which is answered after the user
 * id request.
 */
package alnovio;

public interface InitListener {
	public void onInitSucceeded();

	public void onInitFailed();
}
