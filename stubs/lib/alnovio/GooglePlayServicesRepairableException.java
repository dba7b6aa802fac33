// Stand-in for Google Play services' GooglePlayServicesRepairableException:
// Google Play services can't be used now, but the user can repair it.
package alnovio;

public class GooglePlayServicesRepairableException extends Exception {

	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
