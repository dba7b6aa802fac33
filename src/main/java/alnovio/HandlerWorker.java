/*
 * Runs an Android looper on its own thread and posts runnables to it through a handler created on
 * that thread. post and stopLooper need run to have created the handler first.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;

class HandlerWorker implements Runnable {
	private Handler handler;
	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void run() {
		if (Looper.myLooper() == null)
			Looper.prepare();

		handler = new Handler();

		Looper.loop();
	}

	void stopLooper() {
		handler.post(new WorkerStopTask(this));

	}

	void startThread() {
		Thread thread = new Thread(this);
		thread.setName("HttpManager");
		thread.start();
	}

}
