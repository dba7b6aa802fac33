/*
 * Runs queued actions one per completion. Each onComplete polls and runs the next Runnable in the
 * shared queue, and once the queue is empty it passes completion on to the next callback, if there
 * is one.
 */
package alnovio;

import java.util.Queue;

class ChainedCallback implements CompletionCallback {
    final AccountManager2 owner;
    private final Queue queue;
    private final CompletionCallback next;
  
    ChainedCallback(AccountManager2 owner, Queue queue, CompletionCallback next) {
      this.owner = owner;
      this.queue = queue;
      this.next = next;
    }
  
    @Override
    public void onComplete() {
      if (queue.size() > 0) {
        ((Runnable)queue.poll()).run();
      } else {
        if (next != null) {
          next.onComplete();
        }
      }
    }
  }
