// Stand-in for the Facebook Android SDK 3.x FacebookRequestError: the error a request completed with,
// its category and the text for the user. The stand-in's errors are client-side ones, or a permission
// the session lacks (see Request).
package com.facebook;

public final class FacebookRequestError {

	/** How the app should react to the error. */
	public enum Category {
		AUTHENTICATION_RETRY,
		AUTHENTICATION_REOPEN_SESSION,
		PERMISSION,
		CLIENT
	}

	private final Category category;
	private final String errorMessage;
	private final FacebookException exception;

	FacebookRequestError(Category category, String errorMessage, FacebookException exception) {
		this.category = category;
		this.errorMessage = errorMessage;
		this.exception = exception;
	}

	public Category getCategory() {
		return category;
	}

	/** Whether the user should be shown getErrorUserTitle()/getErrorUserMessage(). */
	public boolean shouldNotifyUser() {
		return false;
	}

	public String getErrorUserTitle() {
		return null;
	}

	public String getErrorUserMessage() {
		return null;
	}

	public FacebookException getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: category: " + category + ", errorMessage: " + errorMessage + "}";
	}
}
