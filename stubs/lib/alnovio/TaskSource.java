// Stand-in for the Bolts TaskCompletionSource, copied into package alnovio: completes its Task once, with
// a result, an error or a cancellation.
package alnovio;

public class TaskSource<TResult> {

	private final Task<TResult> task = new Task<TResult>();

	public Task<TResult> getTask() {
		return task;
	}

	public void setResult(TResult result) {
		if (!task.complete(false, result, null)) {
			throw new IllegalStateException("Cannot set the result of a completed task.");
		}
	}

	public void setException(Exception error) {
		if (!task.complete(false, null, error)) {
			throw new IllegalStateException("Cannot set the error on a completed task.");
		}
	}

	public void cancel() {
		if (!task.complete(true, null, null)) {
			throw new IllegalStateException("Cannot cancel a completed task.");
		}
	}
}
