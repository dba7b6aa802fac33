// Stand-in for the Facebook Android SDK 3.x Response class: what a request completed with, the Graph
// object the stand-in answered (as JSON text) or the error.
package com.facebook;

public class Response {

	private final Request request;
	private final String graphObject;
	private final FacebookRequestError error;

	Response(Request request, FacebookRequestError error) {
		this.request = request;
		this.graphObject = null;
		this.error = error;
	}

	Response(Request request, String graphObject) {
		this.request = request;
		this.graphObject = graphObject;
		this.error = null;
	}

	public final FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response:  responseCode: " + (error == null ? 200 : 0) + ", graphObject: " + graphObject + ", error: " + error
				+ ", request: " + request + "}";
	}
}
