// Stand-in for Google Play services' GooglePlayServicesUtil: whether Google Play services can be used,
// the name of a status code, and the dialog that explains it. As on a device, Google Play services is
// there when its package (com.google.android.gms) is installed; it isn't here, so isAvailable answers
// SERVICE_MISSING unless a test installs that package on its device.
package alnovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class PlayServicesUtil {

	static final int SUCCESS = 0;
	static final int SERVICE_MISSING = 1;
	static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	static final int SERVICE_DISABLED = 3;
	static final int SERVICE_INVALID = 9;
	/** The package of Google Play services. */
	static final String GMS_PACKAGE = "com.google.android.gms";

	/** The status of Google Play services on this device: SUCCESS (0) or an error code. */
	public static int isAvailable(android.content.Context context) {
		try {
			context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
			return SUCCESS;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}

	public static String getErrorString(int errorCode) {
		switch (errorCode) {
		case SUCCESS:
			return "SUCCESS";
		case SERVICE_MISSING:
			return "SERVICE_MISSING";
		case SERVICE_VERSION_UPDATE_REQUIRED:
			return "SERVICE_VERSION_UPDATE_REQUIRED";
		case SERVICE_DISABLED:
			return "SERVICE_DISABLED";
		case SERVICE_INVALID:
			return "SERVICE_INVALID";
		default:
			return "UNKNOWN_ERROR_CODE";
		}
	}

	/** A dialog telling the user that Google Play services can't be used, and why. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services is not available on this device (" + getErrorString(errorCode) + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		return dialog;
	}
}
