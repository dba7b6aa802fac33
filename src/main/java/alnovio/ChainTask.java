/*
 * Runs a continuation on a task and feeds the outcome into a TaskSource. A null result completes
 * the source with null, a returned task is followed through TaskResultHandler, and a thrown
 * exception fails the source.
 */
package alnovio;

final class ChainTask implements Runnable{

    final Continuation first;
    final Task second;
    final TaskSource result;
    
    ChainTask(Continuation first, Task second, TaskSource result) {
        this.first = first;
        this.second = second;
        this.result = result;
    }
    
    @Override
    public void run() {
        try {
            Task task = (Task) first.then(second);
            if (task == null) {
                result.setResult(null);
            } else {
                task.continueWith(new TaskResultHandler(this));
            }
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
