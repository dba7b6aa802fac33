package alnovio;

/**
 * An interface to notify any parties when publishing has completed, either in the background
 * or after a Facebook dialog is dismissed.
 */
public interface PublishCallback {
    /**
     * Signifies that publishing has been completed successfully.
     */
    public void onPublished();

    /**
     * Signifies that there was a publish error.
     *
     * @param resultCode A {@link PublishResult} constant
     * representing the reason the publish failed.
     */
    public void onPublishError(PublishResult resultCode);
}
