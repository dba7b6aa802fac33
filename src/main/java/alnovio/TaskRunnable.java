/*
 * Runnable that applies a continuation to a task and completes the task source with the returned
 * value, or with the exception if then throws one.
 */
package alnovio;

final class TaskRunnable implements Runnable {
    final Continuation task;
    final Task parameter;
    final TaskSource callback;

    TaskRunnable(Continuation task, Task task2, TaskSource callback) {
        this.task = task;
        this.parameter = task2;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Object value = this.task.then(this.parameter);
            this.callback.setResult(value);
        } catch (Exception ex) {
            this.callback.setException(ex);
        }
    }
}
