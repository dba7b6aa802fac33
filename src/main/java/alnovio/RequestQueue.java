/*
 * Holds the owner's current account request in a concurrent queue. Adding a request always clears
 * the queue first, so it replaces whatever was waiting. The short names add, poll, peek and getAll
 * delegate to the longer ones.
 */
package alnovio;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class RequestQueue {
    final AccountManager2 owner;
    private Queue<AccountRequest> requests;
  
    public RequestQueue(AccountManager2 owner) {
      this.owner = owner;
      requests = new ConcurrentLinkedQueue<>();
    }
  
    public void replaceRequest(AccountRequest request) {
      // Clearing first discards any earlier request that was still waiting.
      requests.clear();
      requests.add(request);
      AppLog.warn(owner.TAG, new Object[] { "new request added. request:" + request });
    }
  
    /**
     * Returns null when the queue is empty. pollRequest removes the head, while peekRequest leaves
     * it in place.
     */
    public AccountRequest pollRequest() {
      return requests.poll();
    }
  
    public AccountRequest peekRequest() {
      return requests.peek();
    }
  
    public void add(AccountRequest request) {
      replaceRequest(request);
    }
  
    public AccountRequest poll() {
      return pollRequest();
    }
  
    public AccountRequest peek() {
      return peekRequest();
    }
  
    public Iterable<AccountRequest> getAll() {
      return getRequests();
    }
  
    public int size() {
      return requests.size();
    }
  
    public void clear() {
      requests.clear();
    }
  
    /**
     * Returns the live queue itself rather than a copy.
     */
    public Iterable<AccountRequest> getRequests() {
      return requests;
    }
}
