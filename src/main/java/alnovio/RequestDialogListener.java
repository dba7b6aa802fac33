/*
 * Login failure, a switched user and cancellation each end the flow with a PublishResult. Only a
 * successful login reaches showDialog, which RetryRequestCallback also calls again through
 * RequestDialogCompleteListener when the user retries after a dialog error.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.List;

/**
 * Shows a Facebook requests dialog once the user has logged in.
 */
class RequestDialogListener implements ExtendedAccountListener {
    private final PermissionsListener callback;
    private final Bundle params;
    private final String title;
    private final String message;
    private final List recipients;
    private final String data;
    final FacebookManager manager;

    RequestDialogListener(FacebookManager facebook, PermissionsListener callback, Bundle params,
            String title, String message, List recipients, String data) {
        this.manager = facebook;
        this.callback = callback;
        this.params = params;
        this.title = title;
        this.message = message;
        this.recipients = recipients;
        this.data = data;
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType errorType, String errorMessage) {
        if (callback != null) {
            callback.onResult(PublishResult.LoginFailed);
        }
    }

    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo account) {
        if (callback != null) {
            callback.onResult(PublishResult.UserSwitched);
        }
    }

    @Override
    public void onCancel(AccountRequest request) {
        if (callback != null) {
            callback.onResult(PublishResult.UserCanceled);
        }
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo account) {
        showDialog();
    }

    /**
     *
     * Show request dialog
     *
     */
    final void showDialog()
    {
        // The caller's bundle is used as is, so the "frictionless" entry below is written into it
        // and stays there across retries. A null bundle is replaced with a new empty one.
        Bundle dialogParams = params;
        if (dialogParams == null) {
            dialogParams = new Bundle();
        }

        // Always show a frictionless dialog
        dialogParams.putString("frictionless", "1");

        WebDialog.RequestsDialogBuilder dialogBuilder = new WebDialog.RequestsDialogBuilder(
                manager.host.getHostActivity(), Session.getActiveSession(), dialogParams);

        // Each showing gets a new complete listener tied to this object, so retries reuse the same
        // title, message, recipients and data.
        dialogBuilder.setOnCompleteListener(new RequestDialogCompleteListener(this, callback));
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);

        // Recipients are joined with commas and no trailing comma; for example, ["a", "b", "c"]
        // gives "a,b,c". An empty or null list leaves the recipient field unset. Elements are cast
        // to String, so a non-String element throws ClassCastException.
        if ((recipients != null) && (recipients.size() > 0)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < recipients.size(); i++) {
                String recipient = (String) recipients.get(i);
                builder.append(recipient);
                if (i != recipients.size() - 1) {
                    builder.append(",");
                }
            }
            dialogBuilder.setTo(builder.toString());
        }

        // Data is set only when present; otherwise the builder keeps its default.
        if (data != null) {
            dialogBuilder.setData(data);
        }

        dialogBuilder.build().show();
    }
}
