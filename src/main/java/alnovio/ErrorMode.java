/*
 * Error handling modes a bundle can carry; only out-of-memory is defined.
 */
package alnovio;

public enum ErrorMode {
	OUT_OF_MEMORY
}
