// Stand-in for the Facebook Android SDK 3.x WebDialog: the feed and requests dialogs shown from
// Facebook's web site. There is no Facebook service here: show() displays nothing, and the session's
// local user sends what the dialog holds. The listener gets, on the main thread, the feed post's id
// (post_id), or the app request's id (request) and its recipients (to[i]: those of "to", else the
// user's friends). Without an open session the dialog fails with a FacebookException.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StandInUser;

public class WebDialog {

	/** Receives the dialog's outcome: the result values, or the error. */
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final Session session;
	private final Bundle parameters;
	private OnCompleteListener listener;

	WebDialog(String action, Session session, Bundle parameters) {
		this.action = action;
		this.session = session;
		this.parameters = parameters;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		final OnCompleteListener target = listener;
		if (target == null) {
			return;
		}
		final FacebookException error = session == null || !session.isOpened()
				? new FacebookException("The Facebook " + action + " dialog needs an open session.") : null;
		final Bundle values = error != null ? null : "feed".equals(action) ? feedResult() : requestsResult();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onComplete(values, error);
			}
		});
	}

	private Bundle feedResult() {
		Bundle values = new Bundle();
		values.putString("post_id", StandInUser.nextObjectId());
		return values;
	}

	private Bundle requestsResult() {
		String to = parameters.getString("to");
		String[] recipients = to != null ? to.split(",") : StandInUser.FRIEND_IDS;
		Bundle values = new Bundle();
		values.putString("request", StandInUser.nextObjectId());
		for (int i = 0; i < recipients.length; i++) {
			values.putString("to[" + i + "]", recipients[i]);
		}
		return values;
	}

	/** Builds the dialog that posts to the user's feed. */
	public static class FeedDialogBuilder {
		private final Bundle params = new Bundle();
		private final Session session;

		public FeedDialogBuilder(Context context, Session session) {
			this.session = session;
		}

		public FeedDialogBuilder setCaption(String caption) {
			params.putString("caption", caption);
			return this;
		}

		public FeedDialogBuilder setDescription(String description) {
			params.putString("description", description);
			return this;
		}

		public FeedDialogBuilder setName(String name) {
			params.putString("name", name);
			return this;
		}

		public FeedDialogBuilder setSource(String source) {
			params.putString("source", source);
			return this;
		}

		public FeedDialogBuilder setLink(String link) {
			params.putString("link", link);
			return this;
		}

		public FeedDialogBuilder setPicture(String picture) {
			params.putString("picture", picture);
			return this;
		}

		public WebDialog build() {
			return new WebDialog("feed", session, params);
		}
	}

	/** Builds the dialog that sends app requests to friends. */
	public static class RequestsDialogBuilder {
		private final Bundle params;
		private final Session session;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.params = parameters != null ? new Bundle(parameters) : new Bundle();
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public RequestsDialogBuilder setTitle(String title) {
			params.putString("title", title);
			return this;
		}

		public RequestsDialogBuilder setMessage(String message) {
			params.putString("message", message);
			return this;
		}

		public RequestsDialogBuilder setTo(String to) {
			params.putString("to", to);
			return this;
		}

		public RequestsDialogBuilder setData(String data) {
			params.putString("data", data);
			return this;
		}

		public WebDialog build() {
			WebDialog dialog = new WebDialog("apprequests", session, params);
			dialog.setOnCompleteListener(listener);
			return dialog;
		}
	}
}
