/*
 * Interprets the result of the requests dialog. Cancellation or an empty bundle is reported as
 * UserCanceled. Other errors go to handleServiceError with a retrying RetryRequestCallback, and a
 * non-empty bundle yields the recipient list.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebDialog.OnCompleteListener that reports the result of a request dialog.
 */
class RequestDialogCompleteListener implements WebDialog.OnCompleteListener {
    private final PermissionsListener callback;
    final RequestDialogListener requestListener;

    RequestDialogCompleteListener(RequestDialogListener listener, PermissionsListener callback) {
        this.requestListener = listener;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // The checks run in this order so that a cancellation is separated from real errors before
        // the generic error branch below catches every remaining non-null error.
        if ((values == null) && (error != null) && (error instanceof FacebookOperationCanceledException)) {
            // User canceled the dialog
            if (callback != null) {
                callback.onResult(PublishResult.UserCanceled);
            }
        } else if ((values != null) && (values.size() == 0) && (error == null)) {
            // An empty result is treated as a cancel
            if (callback != null) {
                callback.onResult(PublishResult.UserCanceled);
            }
        } else if (error != null) {
            requestListener.manager.handleServiceError(error, new RetryRequestCallback(this, callback));
        } else if ((error == null) && (values != null) && (values.size() > 0)) {
            // Success. Execute callback with a list of recipients.
            List<String> requestRecipients = new ArrayList<String>();
            // The bundle size bounds which "to[i]" keys are read, and any other keys also count
            // toward it; absent indices return null and are skipped. For a bundle with one other
            // key plus "to[0]" and "to[1]", the size is 3, indices 0 to 2 are tried, and two
            // recipients are collected.
            for (int i = 0; i < values.size(); i++) {
                String to = values.getString("to[" + i + "]");
                if (to != null) {
                    requestRecipients.add(to);
                }
            }

            if (callback != null) {
                callback.onPermissionsChanged(requestRecipients);
            }
        }
    }
}
