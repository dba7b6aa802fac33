package alnovio;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The executor ThreadPools shares: one thread pool, made by ThreadPools.createExecutor, for all the
 * tasks handed to it.
 */
class SharedExecutor implements Executor {

	private final ExecutorService pool = ThreadPools.createExecutor();

	@Override
	public void execute(Runnable command) {
		pool.execute(command);
	}
}
