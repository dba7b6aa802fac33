// Stand-in for Netty 3's NioClientSocketChannelFactory: makes client channels and owns the threads that
// connect, read and write them. releaseExternalResources(): threads are let go once their
// connections end, and a connect after that fails.
package alnovio;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ClientChannelFactory {
	private static final AtomicInteger threadCount = new AtomicInteger();

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "ClientChannel-" + threadCount.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	public ClientChannelFactory() {
	}

	Channel newChannel(ChannelPipeline pipeline, Map<String, Object> options) {
		return new Channel(this, pipeline, options);
	}

	/** Runs the task on a thread of this factory; throws RejectedExecutionException once released. */
	void execute(Runnable task) {
		executor.execute(task);
	}

	public void releaseExternalResources() {
		executor.shutdown();
	}
}
