package alnovio;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * creates {@link ThreadPoolExecutor} instances sized by the number of CPU cores and holds a shared executor.
 * </p>
 */

final class ThreadPools {

	/**
	 * Built last in the static block, after the pool sizes it does not depend on.
	 */
	private static final ThreadPools instance;

	private static final int cpuCount; // amount of CPU cores in device
	static final int corePoolSize; // one thread more than the number of cores
	static final int maxPoolSize;  // max thread pool size, threads beyond the core size are created only when the queue is full

	private final Executor executor;

	public static ExecutorService createExecutor() {
		ThreadPoolExecutor executor;
	    // Up to 128 tasks wait in the queue, and only a full queue grows the pool toward
	    // maxPoolSize. Past that, execute throws RejectedExecutionException. Example with 4 cores:
	    // core size 5, max size 9. Idle threads end after 1 second.
	    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
    	// Core threads also time out, so an idle pool shrinks to zero threads.
    	setCoreThreadTimeout(executor, true);
    	return executor;
	}
	
	static {
		
		cpuCount = Runtime.getRuntime().availableProcessors();
		
		//see java docs for ThreadPoolExecutor for picking thread count values
		corePoolSize = cpuCount + 1;

		//with a bounded queue, the pool grows past the core size only when the queue is full.
		maxPoolSize = (2 * cpuCount + 1);
		
		instance = new ThreadPools();
	}
	
	@SuppressLint("NewApi")
	public static void setCoreThreadTimeout(ThreadPoolExecutor executor, boolean value) {
		// allowCoreThreadTimeOut exists only from API 9, so on older devices core threads stay
		// alive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			executor.allowCoreThreadTimeOut(value);
	}
		
	private ThreadPools() {
		executor = new SharedExecutor();
	}

	public static Executor getSharedExecutor() {
		return instance.executor;
	}

}
