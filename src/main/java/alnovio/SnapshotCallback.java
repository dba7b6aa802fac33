/*
 * Publish callback for SnapshotTaker: on success or error it recycles the owner's snapshot bitmap
 * and clears the field. It then posts a toast reporting the outcome.
 */
package alnovio;

import android.os.Handler;

/**
 * Called after the screen snapshot has been published.
 */
class SnapshotCallback implements PublishCallback {
	final SnapshotTaker owner;

	SnapshotCallback(SnapshotTaker parentClass) {
		owner = parentClass;
	}

	@Override
	public void onPublished() {
		finishSnapshot(true);
	}

	private void finishSnapshot(boolean isSuccess) {
		if (owner.snapshot != null && !owner.snapshot.isRecycled()) {
			owner.snapshot.recycle();
			owner.snapshot = null;
		}
		// The no-argument Handler binds to the calling thread's looper, so the toast runs on that
		// thread.
		Handler h = new Handler();
		h.post(new SnapshotToastRunnable(this, isSuccess));
	}

	@Override
	public void onPublishError(PublishResult error) {
		finishSnapshot(false);
	}
}
