// Stand-in for the Facebook Android SDK 3.x Request class: a Graph API request. There is no Facebook
// service here, so every request completes, on the main thread, with a client error.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {

	/** Receives the response of a request. */
	public interface Callback {
		void onCompleted(Response response);
	}

	/** Receives the response of a "me" request with the user it names. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	/** A request for the signed-in user. */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted(null, response);
				}
			}
		});
	}

	/** A request that posts the image to the user's photos. */
	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public final Bundle getParameters() {
		return parameters;
	}

	/** Sends the request; its callback gets the response on the main thread. */
	public final void executeAsync() {
		executeBatchAsync(this);
	}

	/** Sends the requests together; each callback gets its response on the main thread. */
	public static void executeBatchAsync(Request... requests) {
		for (final Request request : requests) {
			final FacebookException failure = new FacebookException("Facebook is not available: " + request.graphPath + " was not sent.");
			final Response response = new Response(request,
					new FacebookRequestError(FacebookRequestError.Category.CLIENT, failure.getMessage(), failure));
			if (request.callback != null) {
				Session.post(new Runnable() {
					@Override
					public void run() {
						request.callback.onCompleted(response);
					}
				});
			}
		}
	}

	@Override
	public String toString() {
		return "{Request:  session: " + session + ", graphPath: " + graphPath + ", httpMethod: " + httpMethod
				+ ", parameters: " + parameters + "}";
	}
}
