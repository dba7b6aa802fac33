// Stand-in for the Bolts (Parse bolts-android) Continuation interface, copied into package alnovio:
// the step run once a Task completes, given that task.
package alnovio;

public interface Continuation<TTaskResult, TContinuationResult> {
	TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
