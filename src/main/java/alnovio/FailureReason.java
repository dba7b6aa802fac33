/*
 * Why a request failed; NONE goes with success, and GENERAL_ERROR is the default failure.
 */
package alnovio;

public enum FailureReason {
	NONE,
	GENERAL_ERROR,
	NO_SPACE_LEFT,
	SOCKET_EXCEPTION,
    FILE_NOT_FOUND,
    FILE_LOCKED
}
