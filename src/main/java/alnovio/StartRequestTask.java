/*
 * Runnable that asks the owner to run next action 1 with its stored callback, in the same way
 * FinishRequestTask runs action 3.
 */
package alnovio;

class StartRequestTask implements Runnable {
    final AccountManager2 owner;
    private final CompletionCallback callback;
  
    StartRequestTask(AccountManager2 owner, CompletionCallback callback) {
      this.owner = owner;
      this.callback = callback;
    }
  
    @Override
    public void run() {
      owner.runNextAction(1, callback);
    }
}
