/*
 * Outcome of a permission request: granted, canceled, or failed.
 */
package alnovio;

interface PermissionCallback {
    void onGranted();
    void onCanceled2();
    void onFailed2();
}
