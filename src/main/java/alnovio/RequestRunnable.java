/*
 * Packages a request and its refresh flag so that FacebookManager.runRequest can be invoked later
 * by anything that runs a Runnable.
 */
package alnovio;

import com.facebook.Request;

class RequestRunnable implements Runnable {
    private final Request request;
    private final boolean forceRefresh;

    RequestRunnable(Request request, boolean refresh) {
        this.request = request;
        this.forceRefresh = refresh;
    }

    @Override
    public void run() {
        FacebookManager.runRequest(request, forceRefresh);
    }
}
