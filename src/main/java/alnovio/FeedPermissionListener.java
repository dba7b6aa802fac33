/*
 * Runs after a write-permission request for a feed post. Success and cancel both POST the stored
 * FeedPostData to "me/feed", and an error reports PermissionDenied. postFeed is the single entry
 * point that FeedRecoveryCallback and FeedRetryPermissionListener call again when retrying.
 */
package alnovio;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class FeedPermissionListener implements SessionStatusListener {
    private final FeedPostData params;
    private final PublishCallback callback;
    final FacebookPublisher publisher;

    FeedPermissionListener(FacebookPublisher publisher, PublishCallback callback, FeedPostData params) {
        this.publisher = publisher;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess() {
        Logger.warnTagged(publisher.tag, ">>>>> User granted permissions to publish...");
        postFeed();
    }

    /**
     * Cancel takes the same path as success and posts anyway.
     */
    @Override
    public void onCancel() {
        Logger.warnTagged(publisher.tag, ">>>>> User already has permissions to publish...");
        postFeed();
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onPublishError(PublishResult.PermissionDenied);
        }
    }

    /**
     * Each call builds a new request and a new FeedPostCallback, so a retry resends the same
     * parameters using whichever session is active at that moment.
     */
    final void postFeed() {
        FeedPostCallback postCallback = new FeedPostCallback(this, callback);

        // Build request and callback
        Request postRequest = new Request(Session.getActiveSession(), "me/feed",
                params.toBundle(), HttpMethod.POST, postCallback);

        // Execute request
        Logger.warnTagged(publisher.tag, ">>>>> Publishing...");
        postRequest.getParameters().putAll(params.toBundle());
        FacebookManager.executeRequest2(postRequest, true);
    }
}
