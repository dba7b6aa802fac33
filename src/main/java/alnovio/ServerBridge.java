/*
 * Front end of the server connection that forwards each call as a numbered message to a worker's
 * handler, so the connection work runs on the worker. Messages are queued in call order: start
 * launches the worker and queues the init step, setting the listener queues the connect step, and
 * sendResponse queues a batch. A connection error both queues an error message carrying its id and
 * posts a connection-error event built by the data factory.
 */
package alnovio;

import android.os.Message;

import com.telletia.infra.application.BaseApplication;

public class ServerBridge implements ServerBridgeApi{


  public static String TAG = "ServerBridge";
  ShutdownStep listener;
    private final String name = "ServerBridge";
    private final String shortName = "ServerBridgeShort";
    /**
     * Message codes for the worker; each public call below sends one of init, connect, send or
     * error.
     */
    private final int MSG_INIT = 0;
    private final int MSG_CONNECT = 1;
    private final int MSG_STOP = 2;
    private final int MSG_SEND = 3;
    private final int MSG_PING = 4;
    private final int MSG_RETRY = 5;
    private final int MSG_RESET = 6;
    private final int MSG_ERROR = 7;
    /**
     * Times are in milliseconds: 15 seconds for connect and read, 180 seconds as the maximum, and
     * the ping interval equals the session timeout.
     */
    long connectTimeout = 15 * 1000;
    private final long maxTimeout = 180 * 1000;
    final long pingInterval = SessionConfig.sessionTimeoutMs;
    private final long readTimeout = 15 * 1000;


    private ServerBridge2 worker;

    public ServerBridge(){
        super();
    	worker = new ServerBridge2(this, "ServerBridgeWorker");
    }

    @Override
    public void start() {
    	AppLog.warnTagged(TAG, "init...");
    	worker.start();
    	worker.getHandler().obtainMessage(MSG_INIT).sendToTarget();
    }
    @Override
    public void setListener(ShutdownStep listener) {
        this.listener = listener;
        // Setting the listener is also what triggers the connect step.
        worker.getHandler().obtainMessage(MSG_CONNECT).sendToTarget();
    }

    @Override
    public void sendResponse(MessageBatch msg) {
    	worker.getHandler().obtainMessage(MSG_SEND, msg).sendToTarget();
    }

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public void onConnectionError(int msgId, String str) {
    	// The error id travels in arg1; the text goes only into the posted event.
    	Message message = worker.getHandler().obtainMessage(MSG_ERROR);
    	message.arg1 = msgId;
    	message.sendToTarget();

    	ConnectionError dataPacket = AppFactoryRegistry.getInstance().getDataFactory().createPacket(msgId, str);
        RoutedMessage routedMessage = new RoutedMessage(
                AppEvent.CONNECTION_ERROR, dataPacket, TAG, null);
        BaseApplication.getInstance().getNetworkServices().getEventBus().post(routedMessage);
    }

}
