package alnovio;

import android.app.Activity;

/**
 * Readable names of the codes that explain a failed Google Play sign-in, for the logs.
 */
public class ErrorCodeNames {

	/**
	 * @return the name of a Google Play services connection result code
	 */
	public static String serviceErrorToString(int errorCode) {
		switch (errorCode) {
			case 0:
				return "SUCCESS";
			case 1:
				return "SERVICE_MISSING";
			case 2:
				return "SERVICE_VERSION_UPDATE_REQUIRED";
			case 3:
				return "SERVICE_DISABLED";
			case 4:
				return "SIGN_IN_REQUIRED";
			case 5:
				return "INVALID_ACCOUNT";
			case 6:
				return "RESOLUTION_REQUIRED";
			case 7:
				return "NETWORK_ERROR";
			case 8:
				return "INTERNAL_ERROR";
			case 9:
				return "SERVICE_INVALID";
			case 10:
				return "DEVELOPER_ERROR";
			case 11:
				return "LICENSE_CHECK_FAILED";
			default:
				return "Unknown service error code " + errorCode;
		}
	}

	/**
	 * @return the name of an activity result code, including the games sign-in results
	 */
	public static String activityResultToString(int resultCode) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				return "RESULT_OK";
			case Activity.RESULT_CANCELED:
				return "RESULT_CANCELED";
			case 10001:
				return "RESULT_RECONNECT_REQUIRED";
			case 10002:
				return "SIGN_IN_FAILED";
			case 10003:
				return "RESULT_LICENSE_FAILED";
			case 10004:
				return "RESULT_APP_MISCONFIGURED";
			case 10005:
				return "RESULT_LEFT_ROOM";
			case 10006:
				return "RESULT_NETWORK_FAILURE";
			case 10007:
				return "RESULT_SEND_REQUEST_FAILED";
			case 10008:
				return "RESULT_INVALID_ROOM";
			default:
				return String.valueOf(resultCode);
		}
	}
}
