/*
 * Runnable posted by SnapshotCallback that reads the success or failure toast text from the app
 * config and shows it through the owning SnapshotTaker's showToast.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Shows the snapshot result toast.
 */
class SnapshotToastRunnable implements Runnable {
	final SnapshotCallback callback;
	private final boolean isSuccess;

	SnapshotToastRunnable(SnapshotCallback callback, boolean isSuccess) {
		this.callback = callback;
		this.isSuccess = isSuccess;
	}

	@Override
	public void run() {
		callback.owner.showToast(BaseApplication.getInstance().getConfig().getString(isSuccess ? "SNAPSHOT_TOAST_SUCCESS" : "SNAPSHOT_TOAST_FAIL"), false);
	}

}
