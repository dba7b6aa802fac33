/*
 * Bridges the app's message bus and the network connection on its own looper thread. Untyped bus
 * messages are outgoing requests: each one is checked against the current connection level and is
 * sent, queued until the level rises, or dropped. Typed messages are control events that move that
 * level, connect or disconnect, or update the timeout. Sent requests that expect a reply are
 * tracked by a generated id until onResponse matches the reply, and the handler gets timed
 * messages 4, 5 and 6 for orphan checks, pings and idle detection. The two collections exist only
 * while the thread's loop runs, and the handler exists only after start().
 */
package alnovio;

import android.os.Handler;
import android.os.HandlerThread;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

class ServerBridge2 extends HandlerThread implements BusListener {
    /**
     * Supplies connectTimeout and pingInterval; a GAME_SETTINGS message overwrites connectTimeout.
     */
    final ServerBridge config;
    private int messageCounter = 0;
    /**
     * Retryable requests that needed a higher connection state than was allowed when they were
     * routed, kept in arrival order.
     */
    private LinkedList<PendingMessage> pendingQueue;
    /**
     * Requests that are waiting for a reply, keyed by the id that sendNow sent with them.
     */
    private HashMap<String, MessageContext> pendingMessages;
    /**
     * The highest connection state a request may require and still be sent at once; it starts at
     * NOTHING, so everything queues until the level is raised.
     */
    private ConnectionState connectionLevel;
    private HostSwitchHandler hostSwitchHandler;
    private Handler handler;

    public ServerBridge2(ServerBridge serverBridge, String s) {
        super((s));
        config = serverBridge;
        this.messageCounter = 0;
        this.connectionLevel = ConnectionState.NOTHING;
        this.hostSwitchHandler = new HostSwitchHandler();
    }

    @Override
    public synchronized void start() {
        // super.start() launches the thread, and getLooper() blocks until that thread has prepared
        // its looper, so the handler posts to this thread's queue; getHandler shares the lock, so
        // a concurrent caller waits until the assignment is done.
        super.start();
        this.handler = new ServerBridgeHandler(this, this.getLooper());
    }

    @Override
    public void run() {
        // The collections are built on the bridge thread before the loop runs; super.run() blocks
        // until the looper quits, and then both are emptied.
        this.pendingMessages = new HashMap<String, MessageContext>();
        this.pendingQueue = new LinkedList<PendingMessage>();
        super.run();
        this.pendingQueue.clear();
        this.pendingMessages.clear();
    }

    public synchronized Handler getHandler() {
        return this.handler;
    }

    /**
     * The counter keeps ids distinct when two sends fall in the same millisecond: with the counter
     * at 2, the next id is the current millis, then "_3".
     */
    private String getNextMessageId() {
        ++this.messageCounter;
        return System.currentTimeMillis() + "_" + Integer.toString(this.messageCounter);
    }

    private MessageBatch toMessageBatch(String s, BusMessage busMessage) {
        List<BatchItem> list = new ArrayList<BatchItem>();
        // The payload must be a ProtocolRequest; any other type throws ClassCastException here.
        list.add((ProtocolRequest) busMessage.getPayload());
        return new MessageBatch(list, s);
    }

    private void resetPingTimer(ProtocolRequest request) {
        // Only cancelable requests push the ping back; removing message 5 first keeps just one
        // scheduled, due 180000 ms (three minutes) after the latest such send.
        if (request.isCancelable()) {
            this.handler.removeMessages(5);
            this.handler.sendEmptyMessageDelayed(5, 180000L);
        }
    }

    private void resetIdleTimer(ProtocolRequest request) {
        // Visible requests reschedule idle message 6 to fire config.pingInterval after this send.
        if (request.isVisible()) {
            this.handler.removeMessages(6);
            this.handler.sendEmptyMessageDelayed(6, config.pingInterval);
        }
    }

    public void setConnectionLevel(ConnectionState level) {
        AppLog.warnTagged("ServerBridge", "setting max connection level to " + level);
        int n = this.connectionLevel.getValue();
        this.connectionLevel = level;
        // Only a strictly higher value triggers a resend: going from NOTHING to ACTIVE_SESSION
        // flushes the queue, while lowering the level or setting the same one just stores it.
        if (level.getValue() > n) {
            this.resendPending();
        }
    }

    private void resendPending() {
        AppLog.warnTagged("ServerBridge", "trying to resend " + this.pendingQueue.size() + " pending messages...");
        // The size is fixed before the loop because routeOutgoing can append a still-blocked
        // message to the tail again; with n fixed, each entry present at the start is handled once
        // and the loop ends.
        int n = this.pendingQueue.size();
        for (int i2 = 0; i2 < n; ++i2) {
            PendingMessage pending = this.pendingQueue.remove();
            // Expired entries are dropped with a log line instead of being routed.
            if (!pending.isExpired()) {
                this.routeOutgoing(pending.getMessage());
                continue;
            }
            AppLog.warnTagged("ServerBridge", "ignoring out dated message:" + pending.getMessage());
        }
    }

    public void routeOutgoing(BusMessage busMessage) {
        ProtocolRequest ajh = (ProtocolRequest)busMessage.getPayload();
        // Levels are compared by getValue(): a request needing a greater value than the current
        // level cannot go now.
        if (ajh.getConnectionState().getValue() > this.connectionLevel.getValue()) {
            if (ajh.isRetryable()) {
                AppLog.warnTagged("ServerBridge", "outgoing message connection level is too high, adding to pending queue... message:" + ajh);
                this.pendingQueue.add(new PendingMessage(this, busMessage));
            } else {
                AppLog.warnTagged("ServerBridge", "outgoing message connection level is too high but message do not want to be sent later on. ignored. message:" + ajh);
            }
        } else {
            this.sendNow(busMessage);
        }
    }

    /**
     * Typed messages of the CLIENT or SERVER category are control events, and a type of any other
     * category does nothing; messages without a type are outgoing requests.
     */
    public void handleMessage(BusMessage busMessage) {
        if (busMessage.getType() != null) {
            if (busMessage.getType().getCode() == MessageCategory.CLIENT) {
                switch ((AppEvent)busMessage.getType()) {
                    case ACCOUNT_SESSION_STARTED: {
                        AppLog.warnTagged("ServerBridge", "session started, changing max connection level.");
                        // Raising to ACTIVE_SESSION resends queued session requests before the
                        // ping timer starts.
                        this.setConnectionLevel(ConnectionState.ACTIVE_SESSION);
                        this.startPinger();
                        break;
                    }
                    case ACCOUNT_SESSION_ENDED: {
                        AppLog.warnTagged("ServerBridge", "session ended, changing max connection level.");
                        this.setConnectionLevel(ConnectionState.ACTIVE_CONNECTION);
                        this.stopPinger();
                        break;
                    }
                    case HOST_SWITCH_REQUEST: {
                        AppLog.warnTagged("ServerBridge", "host switch requested, changing max connection level.");
                        // Dropping to NOTHING makes new requests queue while the host switch
                        // handler handles the request.
                        this.setConnectionLevel(ConnectionState.NOTHING);
                        this.hostSwitchHandler.handleRequest((HostSwitchRequest)busMessage.getPayload());
                        break;
                    }
                    case CONNECTION_REQUEST_CONNECT: {
                        AppLog.warnTagged("ServerBridge", "connect requested, changing max connection level.");
                        ConnectionRequestConnect ajm1 = (ConnectionRequestConnect)busMessage.getPayload();
                        // The level drops before CONNECTING is posted and the connect starts, so
                        // requests issued meanwhile wait in the pending queue.
                        this.setConnectionLevel(ConnectionState.NOTHING);
                        BaseApplication.getInstance().getNetworkServices().getMessageBus().post(new BusMessage(AppEvent.CONNECTING, new TypedMessage(AppEvent.CONNECTING)));
                        BaseApplication.getInstance().getNetworkServices().getConnection().connect(ajm1.getParent());
                        break;
                    }
                    case CONNECTION_REQUEST_DISCONNECT: {
                        AppLog.warnTagged("ServerBridge", "disconnect requested, changing max connection level.");
                        this.setConnectionLevel(ConnectionState.NOTHING);
                        BaseApplication.getInstance().getNetworkServices().getMessageBus().post(new BusMessage(AppEvent.DISCONNECTING, new TypedMessage(AppEvent.DISCONNECTING)));
                        BaseApplication.getInstance().getNetworkServices().getConnection().disconnect();
                        break;
                    }
                    case CONNECTION_REQUEST_RECONNECT: {
                        AppLog.warnTagged("ServerBridge", "reconnect requested, changing max connection level.");
                        ConnectionRequestReconnectData alv1 = (ConnectionRequestReconnectData)busMessage.getPayload();
                        this.setConnectionLevel(ConnectionState.NOTHING);
                        BaseApplication.getInstance().getNetworkServices().getMessageBus().post(new BusMessage(AppEvent.CONNECTING, new TypedMessage(AppEvent.CONNECTING)));
                        BaseApplication.getInstance().getNetworkServices().getConnection().reconnect(alv1.getParent());
                        break;
                    }
                    default: {
                        AppLog.logTagged("ServerBridge", "unexpected message type. message:" + busMessage);
                    }
                }
            } else if (busMessage.getType().getCode() == MessageCategory.SERVER) {
                switch ((ServerMessageType)busMessage.getType()) {
                    case CONNECTION_ESTABLISHED: {
                        AppLog.warnTagged("ServerBridge", "connection established, changing max connection level.");
                        // Tracked requests are discarded before the level rises, and the rise
                        // resends the queued requests.
                        this.pendingMessages.clear();
                        this.setConnectionLevel(ConnectionState.ACTIVE_CONNECTION);
                        break;
                    }
                    case GAME_SETTINGS: {
                        GameSettings akl1 = (GameSettings)busMessage.getPayload();
                        // This affects only later sends, since each tracked context keeps the
                        // timeout it was created with.
                        this.config.connectTimeout = akl1.messageTimeOut;
                        break;
                    }
                    default: {
                        AppLog.logTagged("ServerBridge", "unexpected message type. message:" + busMessage);
                    }
                }
            }
        } else {
            this.routeOutgoing(busMessage);
            // Each outgoing request is followed by a call to flushPending on the host switch
            // handler.
            this.hostSwitchHandler.flushPending();
        }
    }

    public void sendNow(BusMessage busMessage) {
        String consistentId = getNextMessageId();
        ProtocolRequest payload = (ProtocolRequest)busMessage.getPayload();
        // Only requests with a response type are tracked; fire-and-forget requests skip the
        // timeout bookkeeping but still reset the timers.
        if (payload.getResponseType() != null) {
            int n = -1;
            // n stays -1 unless a blocking progress bar starts; the context stores it, and later
            // code stops progress only when the value is 0 or more.
            if (payload.isBlocking()) {
                n = ProgressManager.startProgress(payload.getLoadingText());
                AppLog.warnTagged("ServerBridge", "progress-bar start for id: " + n + " message:" + payload);
            }
            this.pendingMessages.put(consistentId, new MessageContext(this, PendingStatus.STATUS_ACTIVE, busMessage, n, this.config.connectTimeout));
            // Message 4 fires one connectTimeout after each tracked send, so several can be queued
            // at once.
            this.handler.sendEmptyMessageDelayed(4, this.config.connectTimeout);
        }
        MessageBatch messageBatch = this.toMessageBatch(consistentId, busMessage);
        AppLog.warnTagged("ServerBridgeShort", "MSGOUT ", busMessage);
        BaseApplication.getInstance().getNetworkServices().getConnection().send(messageBatch);
        this.resetPingTimer(payload);
        this.resetIdleTimer(payload);
    }

    private void deliver(Message2 message, String screen) {
        List<BatchItem> list = new ArrayList<BatchItem>();
        list.add(message);
        this.deliver(list, screen);
    }

    private void deliver(List<BatchItem> list, String s) {
        // Each item becomes a RoutedMessage carrying its own type, ServerBridge.TAG and the given
        // action string, posted to the bus one by one.
        if (list != null && list.size() > 0) {
            for (BatchItem next : list) {
                RoutedMessage routedMessage = new RoutedMessage(((Message2)next).getType(), next, ServerBridge.TAG, s);
                AppLog.warnTagged("ServerBridgeShort", "MSGIN  ", routedMessage);
                BaseApplication.getInstance().getNetworkServices().getMessageBus().post(routedMessage);
            }
        } else {
            AppLog.logTagged("ServerBridge", "received an un-parsed message.");
        }
    }

    private MessageContext getPending(String key) {
        MessageContext messageContext = this.pendingMessages.get(key);
        if (null != messageContext) {
            // A found context gets expiresAt set to the current time before it is returned.
            messageContext.expiresAt = System.currentTimeMillis();
        }
        return messageContext;
    }

    private void removePending(String key) {
        pendingMessages.remove(key);
        // Timeout messages are cancelled only when nothing is left in the map.
        if (this.pendingMessages.size() == 0) {
            this.handler.removeMessages(4);
        }
    }

    public void onResponse(MessageBatch batch) {
        List<BatchItem> items = batch.getItems();
        String string = batch.getMuid();
        MessageContext messageContext = this.getPending(string);
        String action = null;
        if (messageContext != null) {
            // The elapsed time is taken from creation: a context created at 1000 and matched at
            // 1250 reports 250 ms.
            BaseApplication.getInstance().getEventBus().post(new NetworkTimingEvent(string, "Server Response", messageContext.message.getPayload().toString(), "Server Response", System.currentTimeMillis() - messageContext.createdAt));
            // The action comes from the original request only when it was a RoutedMessage;
            // otherwise null is passed through to deliver.
            if (messageContext.message instanceof RoutedMessage) {
                RoutedMessage m1 = (RoutedMessage)messageContext.message;
                action = m1.getAction();
            }
            if (messageContext.priority >= 0) {
                ProgressManager.stopProgress(messageContext.priority);
                AppLog.warnTagged("ServerBridge", "progress-bar stop for id:" + messageContext.priority);
            }
        }
        BaseApplication.getInstance().getScreenManager().reportTransporter(batch, "Bridging");
        // Replies are still delivered when no tracked request matches, just with a null action and
        // no timing or progress handling.
        if (null != items) {
            for (BatchItem bi : items) {
                Message2 m2 = (Message2)bi;
                // Every reply item is marked EXTERNAL before it reaches the bus.
                m2.setScope(MessageScope.EXTERNAL);
            }
        }
        this.deliver(items, action);
        this.removePending(string);
    }

    final void checkOrphans() {
        AppLog.warnTagged("ServerBridge", "checking for orphan messages...");
        for (MessageContext messageContext : this.pendingMessages.values()) {
            // A context is overdue once createdAt plus timeout is at or before now: created at
            // 1000 with a timeout of 5000, it is caught by any check from 6000 on.
            if (messageContext.sender == PendingStatus.STATUS_ACTIVE && messageContext.createdAt + messageContext.timeout <= System.currentTimeMillis()) {
                AppLog.warnTagged("ServerBridgeShort", "found orphan message. message:", messageContext.message);
                BaseApplication.getInstance().getScreenManager().reportEvent("Statistics", "Orphan Message", messageContext.message != null ? messageContext.message.toString() : "[empty message]");
                // The context stays in the map marked as orphan, so it is not reported twice, and
                // a late reply still finds and removes it.
                messageContext.sender = PendingStatus.STATUS_ORPHAN;
                if (messageContext.priority >= 0) {
                    ProgressManager.stopProgress(messageContext.priority);
                }
                // A synthetic packet of code 4 built from the original request is delivered with
                // no action in place of the reply.
                this.deliver(AppFactoryRegistry.getInstance().getDataFactory().createPacket(4, null, (ProtocolRequest)messageContext.message.getPayload()), null);
            }
        }
    }

    private void startPinger() {
        AppLog.warnTagged("ServerBridge", "starting pinger...");
        // It uses the same code and delay as resetPingTimer.
        this.handler.sendEmptyMessageDelayed(5, 180000L);
    }

    private void stopPinger() {
        AppLog.warnTagged("ServerBridge", "stoping pinger...");
        this.handler.removeMessages(5);
    }

    final void sendPing() {
        // The ping goes through routeOutgoing, so it is subject to the same level check as any
        // other request.
        this.routeOutgoing(new BusMessage(ServerMessageType.PING, new PingRequest(true)));
    }

    final void onIdle() {
        AppLog.warnTagged("ServerBridgeShort", "idle identified.");
        // A synthetic packet of code 3 is delivered with no action.
        this.deliver(AppFactoryRegistry.getInstance().getDataFactory().createPacket(3), null);
    }

    void clearPending(int n) {
        // It drops every tracked request and cancels the timeout messages, without stopping any
        // progress bars those requests started.
        this.pendingMessages.clear();
        this.handler.removeMessages(4);
    }

    @Override
    public void onMessage(BusMessage bm) {
        // Every bus message goes through handleMessage, which runs on the calling thread.
        this.handleMessage(bm);
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public boolean accepts(BillingEventType messageType) {
        // Messages of every type are accepted, with KEEP_ALL retention and no sticky delivery.
        return true;
    }

    @Override
    public KeepPolicy getKeepPolicy() {
        return KeepPolicy.KEEP_ALL;
    }

    @Override
    public String getListenerId() {
        return "ServerBridge";
    }

    @Override
    public String getGroup() {
        return "ServerBridge";
    }
}
