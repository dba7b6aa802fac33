/*
 * Handles the outcome of each connect attempt that ConnectThread starts. On success it stores the
 * channel on the connector. On failure it waits one second and retries until the retry budget is
 * used up, then closes the connector and reports the cause to the listener. The same instance is
 * added to every retry's future, so all attempts share one counter.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

class ConnectResultListener implements ChannelFutureListener {
    final ConnectThread connectThread;
    private final int connectTimeoutMs;
    /**
     * Starts at ConnectThread.retries and drops by one for each failed attempt. With 3, failures
     * leave 2 and then 1, each of which retries, and then 0, which gives up, so there are at most
     * 3 attempts. With 0 or 1, the first failure gives up.
     */
    AtomicInteger retriesLeft;

    ConnectResultListener(ConnectThread connectThread) {
        this.connectThread = connectThread;
        this.connectTimeoutMs = 1000;
        this.retriesLeft = new AtomicInteger(connectThread.retries);
    }

    @Override
    public void operationComplete(ChannelFuture future) throws InterruptedException {
        if (future.isSuccess()) {
            AppLog.warnTagged("dragonconnector_socket", "connect successful.");
            connectThread.connector.channel = future.getChannel();
            AppLog.warnTagged("dragonconnector_socket", "setting main channel to:" + connectThread.connector.channel);
        } else {
            int left = retriesLeft.decrementAndGet();
            AppLog.logTagged("dragonconnector_socket", "open connection failure. cause:" + future.getCause() + " retries to go:" + left);
            BaseApplication.getInstance().
                    getScreenManager().
                    reportEvent("Statistics", "Reconnect attempt", "Due to:" + future.getCause() + ". retries to go:" + left);
            if (left > 0) {
                // Thread.sleep is static, so this pauses whichever thread delivers the failure,
                // not the ConnectThread.
                ConnectThread.sleep(connectTimeoutMs);
                // ConnectThread's close-wait loop reads the volatile attempt field, so storing the
                // new future there lets that loop follow the retry's channel.
                connectThread.attempt = connectThread.bootstrap.connect(new InetSocketAddress(connectThread.host, connectThread.port));
                connectThread.attempt.addListener(this);
            } else {
                connectThread.connector.close();
                if (connectThread.connector.listener != null) {
                    connectThread.connector.listener.onException(future.getCause(), "connect retries exceeded");
                }
            }
        }
    }
}
