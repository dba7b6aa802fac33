// Stand-in for the Facebook Android SDK 3.x Response class: what a request completed with. Here every
// request completes with an error (no Facebook service).
package com.facebook;

public class Response {

	private final Request request;
	private final FacebookRequestError error;

	Response(Request request, FacebookRequestError error) {
		this.request = request;
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response:  responseCode: 0, graphObject: null, error: " + error + ", request: " + request + "}";
	}
}
