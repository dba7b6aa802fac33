// Stand-in for Google Play services' GoogleAuthException: an OAuth token request
// that failed.
package alnovio;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
