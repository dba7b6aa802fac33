/*
 * Names the two payment screens, options and methods.
 */
package alnovio;

public enum PaymentScreen {
	PAYMENT_OPTIONS,
	PAYMENT_METHODS
}
