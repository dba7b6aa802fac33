/*
 * Runs download tasks on a seven-thread executor and never lets more than seven be active; any
 * further task waits in a list sorted by DownloadTaskComparator. submit either starts a task and
 * stores its future on the bundle, or queues it. release frees one slot and starts the first
 * waiting task that is not cancelled. Cancelled tasks it passes over are dropped from the resource
 * loader's cache. init must run before submit.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.net.HttpURLConnection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ConnectionPool implements Releasable {
    private ThreadPoolExecutor executor;
    private Object lock = new Object();
    private int activeCount = 0;
    private SortedList<FileDownloadTask> waiting = new SortedList<FileDownloadTask>(
            new DownloadTaskComparator(this)
    );

    public ConnectionPool() {
        super();
    }

    public void init() {
        // Seven core and seven maximum threads, matching the limit of 7 that submit checks.
        executor = new ThreadPoolExecutor(7, 7, 3, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(100));
    }

    public void submit(HttpBundle bundle, EventBundle listener) {
        FileDownloadTask task = new FileDownloadTask(this, bundle);
        // The same listener receives both success and failure events.
        task.addEventBundle(ResultType.SUCCEEDED, listener);
        task.addEventBundle(ResultType.FAILURE, listener);

        synchronized (lock) {
            if (activeCount == 7) {
                waiting.insertSorted(task);
            } else {
                bundle.setFuture(executor.submit(task));
                activeCount++;
            }
        }
    }

    void release(HttpURLConnection uc) {
        if (uc != null) {
            try {
                uc.disconnect();
            } catch (Exception e) {
                AppLog.log(this,e);
            }
        }
        synchronized (lock) {
            activeCount--;
            // Stops after one live task starts or when the list is empty. For example, if the
            // first two waiting tasks are cancelled and the third is not, the first two are
            // removed from the cache and the third runs.
            while (!waiting.isEmpty()) {
                FileDownloadTask task = waiting.removeAt(0);
                if (!task.request.isCanceled) {
                    task.request.setFuture(executor.submit(task));
                    activeCount++;

                    break;
                }else{

                    HttpManager loader = BaseApplication.getInstance().getResourceLoader();
                    loader.cache.remove(task.request);
                }
            }
        }
    }

    @Override
    public void close3() {
        synchronized (lock) {
            waiting.clear();
        }
        try {
            executor.shutdownNow();
        } catch (Exception e) {

        }
    }

}
