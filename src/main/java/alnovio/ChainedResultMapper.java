/*
 * Continuation that carries a cancelled or faulted state from the incoming task into a new task
 * and casts that task to R.
 */
package alnovio;

class ChainedResultMapper<C, R> implements Continuation<C, R> {

    @SuppressWarnings("unchecked")
    @Override
    public R then(Task<C> task) {
        return (R) mapResult(task);
    }

    public Task<C> mapResult(Task<C> task) {
        if (task.isCancelled()) {
            return (Task<C>) Task.cancelled();
        } else if (task.isFaulted()) {
            return Task.forError(task.getError());
        }

        // A successful input's value is dropped, and only its completed state passes on.
        return Task.forResult((C) null);
    }
}
