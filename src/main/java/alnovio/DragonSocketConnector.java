/*
 * Socket client that connects, writes and closes a channel, passing incoming data and errors to a
 * SocketListener. connect starts a ConnectThread, whose result listener fills in channel; write
 * and isConnected both depend on that channel being set and connected. The package-visible fields
 * are shared with the pipeline handlers and connect listeners, which read listener,
 * compressionEnabled and closing and call close.
 */
package alnovio;

import java.util.concurrent.atomic.AtomicBoolean;

public class DragonSocketConnector implements SocketClient {
    private final String logTag = "dragonconnector_socket";
    private ClientBootstrap bootstrap;
    Channel channel;
    SocketListener listener;
    /**
     * close sets this flag so MonitorHandler can tell a requested disconnect from an unexpected
     * one; MonitorHandler clears it when the disconnect arrives.
     */
    AtomicBoolean closing = new AtomicBoolean(false);
    boolean compressionEnabled = false;

    @Override
    public void connect(String address, int port, int connectTimeoutMs, int numRetries, String deviceId) {
        AppLog.warnTagged(logTag, "waiting for connect... host/port:" + address + "/" + port);
        // Cleared so that isConnected reports false until the new attempt succeeds.
        channel = null;
        // The bootstrap is built once and reused across connects until close discards it.
        if (bootstrap == null) {
            // Frames are split on a single zero byte.
            ChannelBuffer buffer = ChannelBuffers.wrappedBuffer(new byte[]{(byte) 0});
            bootstrap = new ClientBootstrap(new ClientChannelFactory());
            bootstrap.setPipelineFactory(new ConnectorPipelineFactory(this, buffer));
            bootstrap.setOption("tcpNoDelay", Boolean.valueOf(true));
            bootstrap.setOption("keepAlive", Boolean.valueOf(true));
            bootstrap.setOption("soLinger", Integer.valueOf(1));
        }
        new ConnectThread(this, address, port, bootstrap, numRetries).start();
    }

    @Override
    public void write(byte[] data) {
        if (isConnected2()) {
            AppLog.warnTagged(logTag, "about to write message. length:" + data.length);
            channel.write(ChannelBuffers.wrappedBuffer(data)).addListener(new WriteResultListener(this));
        } else {
            AppLog.logTagged(logTag, "write failed. not connected.");
            if (listener != null)
                listener.onException(new IllegalStateException("write request while not-connected."), null);
        }
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isConnected() {
        return isConnected2();
    }

    @Override
    public void close() {
        AppLog.warnTagged(logTag, "closing channel.");
        closing.set(true);
        // Discarding the bootstrap makes the next connect build a new one.
        bootstrap = null;
        if (channel != null) {
            new CloseChannelThread(this, channel).start();
        }
    }

    @Override
    public void setBlocking(boolean blocking) {
        // CompressionCheckHandler reads this flag on each incoming event until it finds it true.
        compressionEnabled = blocking;
    }

    private boolean isConnected2() {
        return channel != null && channel.isConnected();
    }

}
