// Stand-in for Google Play services' GoogleAuthException (ProGuard-renamed bzu): an OAuth token request
// that failed.
package alnovio;

public class bzu extends Exception {

	public bzu(String message) {
		super(message);
	}
}
