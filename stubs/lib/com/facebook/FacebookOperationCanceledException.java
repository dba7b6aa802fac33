// Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException: an operation the user
// cancelled.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException() {
		super();
	}

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
