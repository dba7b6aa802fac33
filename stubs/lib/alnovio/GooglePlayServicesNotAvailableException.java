// Stand-in for Google Play services' GooglePlayServicesNotAvailableException:
// Google Play services is missing or can't be used, with the status code.
package alnovio;

public class GooglePlayServicesNotAvailableException extends Exception {

	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services is not available (" + PlayServicesUtil.getErrorString(errorCode) + ")");
		this.errorCode = errorCode;
	}
}
