// Stand-in for the Bolts (Parse bolts-android 1.1) Task class, copied into package alnovio: the result of
// an asynchronous operation that continuations run after. The code's own TaskContinuation, ChainedContinuation,
// TaskRunnable, ChainTask and ResultChain are the pieces this class runs.
package alnovio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {

	/** Runs a continuation on the thread that completes the task. */
	static final Executor IMMEDIATE = new Executor() {
		@Override
		public void execute(Runnable command) {
			command.run();
		}
	};

	private final Object lock = new Object();
	private boolean completed;
	private boolean cancelled;
	private TResult result;
	private Exception error;
	private List<Continuation<TResult, ?>> continuations = new ArrayList<Continuation<TResult, ?>>();

	Task() {
	}

	public static <TResult> Task<TResult> forResult(TResult value) {
		TaskSource<TResult> source = new TaskSource<TResult>();
		source.setResult(value);
		return source.getTask();
	}

	public static <TResult> Task<TResult> forError(Exception error) {
		TaskSource<TResult> source = new TaskSource<TResult>();
		source.setException(error);
		return source.getTask();
	}

	public static <TResult> Task<TResult> cancelled() {
		TaskSource<TResult> source = new TaskSource<TResult>();
		source.cancel();
		return source.getTask();
	}

	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	public boolean isFaulted() {
		synchronized (lock) {
			return error != null;
		}
	}

	public TResult getResult() {
		synchronized (lock) {
			return result;
		}
	}

	public Exception getError() {
		synchronized (lock) {
			return error;
		}
	}

	/** Runs the continuation once this task completes; its task gets the continuation's return value. */
	public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
		return continueWith(continuation, IMMEDIATE);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
		TaskSource<TContinuationResult> source = new TaskSource<TContinuationResult>();
		boolean done;
		synchronized (lock) {
			done = completed;
			if (!done) {
				continuations.add(new TaskContinuation(this, source, continuation, executor));
			}
		}
		if (done) {
			runContinuation(source, continuation, this, executor);
		}
		return source.getTask();
	}

	/**
	 * Runs the continuation once this task completes; the continuation returns a task, and the returned
	 * task completes as that one does.
	 */
	public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
		return continueWithTask(continuation, IMMEDIATE);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
		TaskSource<TContinuationResult> source = new TaskSource<TContinuationResult>();
		boolean done;
		synchronized (lock) {
			done = completed;
			if (!done) {
				continuations.add(new ChainedContinuation(this, source, continuation, executor));
			}
		}
		if (done) {
			chain(source, continuation, this, executor);
		}
		return source.getTask();
	}

	/** Runs the continuation on the executor and completes source with its result or error. */
	@SuppressWarnings("rawtypes")
	static void runContinuation(TaskSource source, Continuation continuation, Task task, Executor executor) {
		executor.execute(new TaskRunnable(continuation, task, source));
	}

	/** Runs the task-returning continuation on the executor and completes source as its task completes. */
	@SuppressWarnings("rawtypes")
	static void chain(TaskSource source, Continuation continuation, Task task, Executor executor) {
		executor.execute(new ChainTask(continuation, task, source));
	}

	/** Completes this task once; false if it was already complete. */
	boolean complete(boolean cancel, TResult value, Exception failure) {
		List<Continuation<TResult, ?>> toRun;
		synchronized (lock) {
			if (completed) {
				return false;
			}
			completed = true;
			cancelled = cancel;
			result = value;
			error = failure;
			lock.notifyAll();
			toRun = continuations;
			continuations = null;
		}
		for (Continuation<TResult, ?> continuation : toRun) {
			try {
				continuation.then(this);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}
}
