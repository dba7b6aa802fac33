/*
 * Continuation that turns a faulted or cancelled task into a new failed or cancelled task, and
 * otherwise continues the task with the next continuation.
 */
package alnovio;

class ResultChain implements Continuation {

        final Task result;
        final Continuation next;

        ResultChain(Task task, Continuation continuation) {
            this.result = task;
            this.next = continuation;
        }

        @Override
        public Object then(Task task) {
            return resolve(task);
        }

        public Task resolve(Task task) {

            if (task.isFaulted()) {
                return Task.forError(task.getError());
            }
            if (task.isCancelled()) {
                return Task.cancelled();
            }
            return task.continueWithTask(next);
        }
    }
