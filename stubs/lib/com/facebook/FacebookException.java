// Stand-in for the Facebook Android SDK 3.x FacebookException: the SDK's unchecked exception.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException() {
		super();
	}

	public FacebookException(String message) {
		super(message);
	}

	public FacebookException(String message, Throwable cause) {
		super(message, cause);
	}
}
