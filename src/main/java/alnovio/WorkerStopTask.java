package alnovio;

import android.os.Looper;

/**
 * Posted to a HandlerWorker's handler to end its thread: it quits the looper of the thread it runs
 * on, which is the worker's.
 */
class WorkerStopTask implements Runnable {

	final HandlerWorker worker;

	WorkerStopTask(HandlerWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		Looper looper = Looper.myLooper();
		if (looper != null) {
			looper.quit();
		}
	}
}
