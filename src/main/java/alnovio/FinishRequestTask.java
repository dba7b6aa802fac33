/*
 * Runnable that asks the owner to run next action 3, passing its stored completion callback along.
 */
package alnovio;

class FinishRequestTask implements Runnable {
    final AccountManager2 owner;
    private final CompletionCallback callback;
  
    FinishRequestTask(AccountManager2 owner, CompletionCallback callback) {
      this.owner = owner;
      this.callback = callback;
    }
  
    @Override
    public void run() {
      owner.runNextAction(3, callback);
    }
}
