/*
 * Sends one tracking call through the AppsFlyer SDK with the developer key, app id, referrer and
 * install source given at construction. It then shuts down the executor it was handed, so that
 * executor accepts no new tasks once this run finishes.
 */
package alnovio;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.concurrent.ExecutorService;

public class AppsFlyerInitTask implements Runnable {
    private String devKey;
    private String appId;
    private String referrer;
    private String installSource;
    private Context context;
    private ExecutorService executor;

    public AppsFlyerInitTask(Context ctx, String devKey, String appId, String referrer, String installSource, ExecutorService e, ListenerAdapter listener) {
        this.context = ctx;
        this.devKey = devKey;
        this.appId = appId;
        this.referrer = referrer;
        this.installSource = installSource;
        this.executor = e;
    }

    @Override
    public void run() {
        AppsFlyerLib.sendTracking(context, devKey, appId, referrer, installSource);
        executor.shutdown();
    }
}
