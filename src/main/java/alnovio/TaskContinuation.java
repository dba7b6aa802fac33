/*
 * Continuation that passes the completed task given to then, together with the stored callback,
 * next continuation and executor, to Task.runContinuation, and returns null.
 */
package alnovio;

import java.util.concurrent.Executor;

class TaskContinuation implements Continuation {
    final Continuation next;
    final Executor executor;
    final Task task;
    final TaskSource callback;

    TaskContinuation(Task task, TaskSource callback, Continuation next, Executor executor) {
        this.task = task;
        this.callback = callback;
        this.next = next;
        this.executor = executor;
    }

    @Override
    public Object then(Task task) {
        return runAfter(task);
    }

    public Void runAfter(Task task) {
        Task.runContinuation(this.callback, this.next, task, this.executor);
        return null;
    }
}
