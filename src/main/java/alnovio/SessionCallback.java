/*
 * Reports whether a session operation succeeded or failed with an exception.
 */
package alnovio;

interface SessionCallback {
    void onSuccess();
    void onFailure(Exception exception);
}
