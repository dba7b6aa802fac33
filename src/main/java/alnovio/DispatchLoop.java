/*
 * Runs on its own thread. Each pass takes one posted runnable from the manager's pending list and
 * one bundle from its priority queue, and the loop waits on the manager's lock when both are
 * empty. A synchronic bundle gets a fresh parser that runs on the current thread. Any other bundle
 * gets the parser cached for its key and is handed on through ParserDispatchTask posted to the
 * application. wakeUp, called after work is added, ends the wait.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Here we manage the dispatching of bundles between the
 * non-blocking main thread and the actual http threads
 * with a priority queue in between.
 */
class DispatchLoop implements Runnable {
    final HttpManager manager;

    private boolean running;

    DispatchLoop(HttpManager manager) {
        super();
        this.manager = manager;
        this.running = true;
    }

    @Override
    public void run() {
        while (running) {
            // The emptiness check is unlocked and the removal is locked. The runnable runs outside
            // the lock so other threads can post or enqueue while it runs.
            if (!manager.pending.isEmpty()) {
                Runnable r = null;
                synchronized (manager.lock) {
                    r = manager.pending.remove(0);
                }
                if (r != null)
                    r.run();
            }
            if (!manager.queue.isEmpty()) {
                HttpBundle bundle = null;
                synchronized (manager.lock) {
                    // Checked again under the lock because the first check was made without it.
                    if (!manager.queue.isEmpty()) {
                        bundle = manager.queue.removeAt(0);
                    }
                }
                if (bundle != null)
                    process(bundle);
            } else {
                waitForWork();
            }
        }
    }

    /**
     * Only clears the flag: the loop ends after its current pass, so a thread waiting in
     * waitForWork needs a wakeUp to notice.
     */
    void stop() {
        running = false;
    }

    void start() {
        running = true;
        Thread thread = new Thread(this);
        thread.setName("HttpManager");
        thread.start();
    }

    void process(HttpBundle bundle) {
        HttpParser parser;

        if (bundle.isSynchronic) {
            parser = bundle.getParser(false);
        } else {
            parser = manager.cache.get(bundle);
            if (parser == null) {
                parser = bundle.getParser(true);
                manager.cache.put(bundle, parser);
            }
        }

        if (bundle.isSynchronic) {
            // a synchronic bundle is parsed on the calling thread,
            // without going through the cache.
            parser.init(bundle);
            parser.run();
        } else {
            BaseApplication.getInstance().post(
                    new ParserDispatchTask(this, parser, bundle));
        }
    }

    public void wakeUp() {
        synchronized (manager.lock) {
            manager.lock.notifyAll();
        }
    }


    private void waitForWork() {
        synchronized (manager.lock) {
            try {
                // Checked again under the lock so that work added, with its wakeUp, between run's
                // check and this point is seen, and the thread does not wait on it.
                if (manager.queue.isEmpty()
                        && manager.pending.isEmpty()
                ) {
                    manager.lock.wait();
                }
            } catch (InterruptedException e) {
                AppLog.log(this,e);
            }
        }
    }
}
