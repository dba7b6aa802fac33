/*
 * Continuation that copies a finished task's outcome onto its owner's result. It checks
 * cancellation first, then a fault, and otherwise takes the value.
 */
package alnovio;

class TaskResultHandler implements Continuation {

	final ChainTask owner;

	TaskResultHandler(ChainTask owner) {
		this.owner = owner;
	}

	@Override
	public Object then(Task resultTask) {
		return handleResult(resultTask);
	}

	public Void handleResult(Task resultTask) {
		if (resultTask.isCancelled()) {
			owner.result.cancel();
		} else if (resultTask.isFaulted()) {
			owner.result.setException(resultTask.getError());
		} else {
			owner.result.setResult(resultTask.getResult());
		}
		// The outcome lives in owner.result, so the continuation itself returns null.
		return null;
	}
}
