// Stand-in for the Facebook Android SDK 3.x WebDialog: the feed and requests dialogs shown from
// Facebook's web site. There is no Facebook service here, so show() displays nothing and reports to the
// listener, on the main thread, that the dialog failed with a FacebookException.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	/** Receives the dialog's outcome: the result values, or the error. */
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final Bundle parameters;
	private OnCompleteListener listener;

	WebDialog(String action, Bundle parameters) {
		this.action = action;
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
		final FacebookException error = new FacebookException("The Facebook " + action + " dialog is not available.");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onComplete(null, error);
			}
		});
	}

	/** Builds the dialog that posts to the user's feed. */
	public static class FeedDialogBuilder {
		private final Bundle params = new Bundle();

		public FeedDialogBuilder(Context context, Session session) {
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
			return new WebDialog("feed", params);
		}
	}

	/** Builds the dialog that sends app requests to friends. */
	public static class RequestsDialogBuilder {
		private final Bundle params;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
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
			WebDialog dialog = new WebDialog("apprequests", params);
			dialog.setOnCompleteListener(listener);
			return dialog;
		}
	}
}
