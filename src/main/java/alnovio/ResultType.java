/*
 * Outcome of a request, also used as the key listeners register under.
 */
package alnovio;

public enum ResultType {
    SUCCEEDED,
    FAILURE,
}
