/*
 * Receives a DownloadRequest's outcome; success is false after a completion with failures.
 */
package alnovio;

public interface DownloadCallback{
    public void onResult(boolean success, DownloadRequest request);
}
