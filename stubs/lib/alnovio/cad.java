// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (ProGuard-renamed cad):
// Google Play services is missing or can't be used, with the status code.
package alnovio;

public class cad extends Exception {

	public final int errorCode;

	public cad(int errorCode) {
		super("Google Play services is not available (" + PlayServicesUtil.getErrorString(errorCode) + ")");
		this.errorCode = errorCode;
	}
}
