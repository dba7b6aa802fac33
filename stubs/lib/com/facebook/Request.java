// Stand-in for the Facebook Android SDK 3.x Request class: a Graph API request. There is no Facebook
// service here: a request of an open session is answered by the stand-in for its local user
// (StandInUser). "me" answers that user; a POST to "me/photos" stores the picture as a PNG under the app's
// files dir (facebook/photos/<id>.png) and answers its id; a POST to "me/feed" answers the post's id.
// Posting needs the publish_actions permission; any other request, or one without an open session,
// completes with an error. Callbacks get their responses on the main thread.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Request {

	/** Receives the response of a request. */
	public interface Callback {
		void onCompleted(Response response);
	}

	/** Receives the response of a "me" request with the user it names. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** The local user as the "me" request answers it. */
	static final GraphUser LOCAL_USER = new GraphUser() {
		@Override
		public String getId() {
			return StandInUser.USER_ID;
		}

		@Override
		public String toString() {
			return "{GraphUser id: " + StandInUser.USER_ID + ", name: " + StandInUser.USER_NAME + "}";
		}
	};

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
					callback.onCompleted(response.getError() == null ? LOCAL_USER : null, response);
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
			final Response response = request.answer();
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

	/** The stand-in's answer to this request. */
	private Response answer() {
		if (session == null || !session.isOpened()) {
			return error(FacebookRequestError.Category.CLIENT, "There is no open session: " + graphPath + " was not sent.");
		}
		boolean post = httpMethod == HttpMethod.POST;
		if (!post && "me".equals(graphPath)) {
			return new Response(this, "{\"id\":\"" + StandInUser.USER_ID + "\",\"name\":\"" + StandInUser.USER_NAME + "\"}");
		}
		if (!post || !("me/photos".equals(graphPath) || "me/feed".equals(graphPath))) {
			return error(FacebookRequestError.Category.CLIENT, "The stand-in does not know " + httpMethod + " " + graphPath + ".");
		}
		if (!session.isPermissionGranted("publish_actions")) {
			return error(FacebookRequestError.Category.PERMISSION, "Posting needs the publish_actions permission.");
		}
		String id = StandInUser.nextObjectId();
		if ("me/photos".equals(graphPath)) {
			File file = new File(session.context.getFilesDir(), "facebook/photos/" + id + ".png");
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				((Bitmap) parameters.getParcelable("picture")).compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				return error(FacebookRequestError.Category.CLIENT, "The photo was not stored: " + e);
			}
		}
		return new Response(this, "{\"id\":\"" + id + "\"}");
	}

	private Response error(FacebookRequestError.Category category, String message) {
		FacebookException failure = new FacebookException(message);
		return new Response(this, new FacebookRequestError(category, message, failure));
	}

	@Override
	public String toString() {
		return "{Request:  session: " + session + ", graphPath: " + graphPath + ", httpMethod: " + httpMethod
				+ ", parameters: " + parameters + "}";
	}
}
