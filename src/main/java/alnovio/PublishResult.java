package alnovio;

/**
 * ShareDialogCallback passes null instead of a constant, so implementations of onPublishError must
 * accept null.
 */
public enum PublishResult {
    /**
     * The Facebook operation failed.
     */
    ActionFailed,

    /**
     * The User could not be logged in to Facebook.
     */
    LoginFailed,

    /**
     * The User cancelled the operation.
     */
    UserCanceled,

    /**
     * The operation requires permission and it was not granted.
     */
    PermissionDenied,

    /**
     * The logged-in user was switched.
     */
    UserSwitched,
}
