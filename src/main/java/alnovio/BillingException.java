/*
 * Checked exception for billing failures, with or without a message.
 */
package alnovio;

public class BillingException extends Exception {
	public BillingException() {
	}

	public BillingException(String message) {
		super(message);
	}
}
