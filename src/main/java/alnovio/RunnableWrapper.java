package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Wraps a runnable posted to the game's render thread. A failure of the runnable is logged and
 * reported instead of ending the render thread.
 */
class RunnableWrapper implements Runnable {

	private final Runnable runnable;

	RunnableWrapper(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			runnable.run();
		} catch (RuntimeException e) {
			AppLog.log(this, e, "posted runnable failed: " + runnable);
			BaseApplication.logThrowable(e, "posted runnable failed: " + runnable);
		}
	}
}
