/*
 * Entry point for requests. enqueue processes a synchronic bundle at once on the caller's thread,
 * and puts any other bundle in a priority queue for the DispatchLoop thread. The lock guards that
 * queue and the pending runnables and is shared with DispatchLoop. start launches the loop thread,
 * the looper worker and the connection pool; close3 stops them and empties the cache, queue and
 * list.
 */
package alnovio;

import java.util.ArrayList;

public class HttpManager implements Releasable {

    BundleCache cache = new BundleCache(this);
    DispatchLoop dispatcher = new DispatchLoop(this);
    ArrayList<Runnable> pending = new ArrayList<Runnable>();
    Object lock = new Object();
    HandlerWorker worker = new HandlerWorker();
    ConnectionPool connectionPool = new ConnectionPool();
    SortedList<HttpBundle> queue = new SortedList<HttpBundle>(
            new BundlePriorityComparator(this));

    /**
     * Enqueue request.
     */
    public void enqueue(HttpBundle bundle) {
        if (bundle == null)
            throw new IllegalArgumentException("Bundle can't be null");

        if (bundle.isSynchronic) {
            dispatcher.process(bundle);
        } else {
            synchronized (lock) {
                queue.insertSorted(bundle);
            }
            // Called outside the lock, since wakeUp takes the lock itself.
            dispatcher.wakeUp();
        }
    }

    /**
     * The name some callers use for enqueue.
     */
    public void load(HttpBundle bundle) {
        enqueue(bundle);
    }

    void post(Runnable runnable) {
        synchronized (lock) {
            pending.add(runnable);
        }
        dispatcher.wakeUp();
    }

    public void start() {
        dispatcher.start();

        worker.startThread();
        connectionPool.init();
    }

    @Override
    public void close3() {
        dispatcher.stop();
        worker.stopLooper();
        connectionPool.close3();

        cache.clear();
        queue.clear();
        pending.clear();

        // make it change state
        dispatcher.wakeUp();
    }

}
