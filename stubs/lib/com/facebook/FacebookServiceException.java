// Stand-in for the Facebook Android SDK 3.x FacebookServiceException: an exception that carries the
// FacebookRequestError it came from.
package com.facebook;

public class FacebookServiceException extends FacebookException {

	private final FacebookRequestError error;

	public FacebookServiceException(FacebookRequestError error, String message) {
		super(message);
		this.error = error;
	}

	public final FacebookRequestError getRequestError() {
		return error;
	}
}
