/*
 * Continuation that, when a task completes, passes task2, the stored continuation, the completed
 * task and the executor to Task.chain.
 */
package alnovio;

import java.util.concurrent.Executor;

class ChainedContinuation implements Continuation {
    final Task task1;
    final TaskSource task2;
    final Continuation continuation;
    final Executor executor;

    ChainedContinuation(Task task1, TaskSource task2, Continuation continuation, Executor executor) {
        this.task1 = task1;
        this.task2 = task2;
        this.continuation = continuation;
        this.executor = executor;
    }

	@Override
	public Object then(Task task) {
		return run(task);
	}
    
    /**
     * then() delegates here, so the result is always null.
     */
    public Void run(Task task) {
        Task.chain(task2, continuation, task, executor);
        return null;
    }
}
