// Stand-in for Google Play services' GooglePlayServicesRepairableException (ProGuard-renamed cac):
// Google Play services can't be used now, but the user can repair it.
package alnovio;

public class cac extends Exception {

	public cac(String message) {
		super(message);
	}
}
