// Stand-in for the Facebook Android SDK 3.x FacebookDialog: the native share dialog of the Facebook app.
// The Facebook app is not present here, so canPresentShareDialog answers false and present() throws a
// FacebookException; the result readers read the dialog's result bundle as the SDK does.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;

public class FacebookDialog {

	static final String EXTRA_DID_COMPLETE = "com.facebook.platform.extra.DID_COMPLETE";
	static final String EXTRA_COMPLETION_GESTURE = "com.facebook.platform.extra.COMPLETION_GESTURE";
	static final String EXTRA_POST_ID = "com.facebook.platform.extra.POST_ID";

	/** The dialog features an app can ask about. */
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	/** Receives the outcome of a presented dialog. */
	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** A presented dialog whose result is still to come, by its request code. */
	public static class PendingCall {
		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	private final Activity activity;

	FacebookDialog(Activity activity) {
		this.activity = activity;
	}

	/** Whether the installed Facebook app can show the features; it is never installed here. */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	public PendingCall present() {
		throw new FacebookException("Unable to present the share dialog: the Facebook app is not installed.");
	}

	public static boolean getNativeDialogDidComplete(Bundle result) {
		return result != null && result.getBoolean(EXTRA_DID_COMPLETE, false);
	}

	public static String getNativeDialogCompletionGesture(Bundle result) {
		return result != null ? result.getString(EXTRA_COMPLETION_GESTURE) : null;
	}

	public static String getNativeDialogPostId(Bundle result) {
		return result != null ? result.getString(EXTRA_POST_ID) : null;
	}

	/** Builds a share dialog for a link. */
	public static class ShareDialogBuilder {
		private final Activity activity;
		private final Bundle params = new Bundle();

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setCaption(String caption) {
			params.putString("caption", caption);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			params.putString("description", description);
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			params.putString("link", link);
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			params.putString("name", name);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			params.putString("picture", picture);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity);
		}
	}
}
