package alnovio;

import java.net.InetSocketAddress;

/**
 * Keeps running for the whole life of one connection, from the connect attempt until the channel
 * closes.
 */
final class ConnectThread extends Thread {
    final DragonSocketConnector connector;
    final String host;
    final int port;
    final int retries;
    /**
     * Keeps its own bootstrap reference, so close() nulling the connector's bootstrap does not
     * affect this thread.
     */
    final ClientBootstrap bootstrap;

    ConnectThread(DragonSocketConnector connector, String host, int port, ClientBootstrap bootstrap, int retries) {
        super("ConnectionThread");
        this.connector = connector;
        this.host = host;
        this.port = port;
        this.retries = retries;
        this.bootstrap = bootstrap;
    }

    @Override
    public void run() {
        AppLog.warnTagged("dragonconnector_socket", "trying to connect...");
        ChannelFuture result = bootstrap.connect(new InetSocketAddress(host, port));
        // Retries are driven by the listener, not by this thread.
        result.addListener(new ConnectResultListener(this));
        AppLog.warnTagged("dragonconnector_socket", "before waiting for close...");
        // Wait until the connection is closed.
        result.getChannel().getCloseFuture().awaitUninterruptibly();
        AppLog.warnTagged("dragonconnector_socket", "wait for close finished!");
        bootstrap.getFactory().releaseExternalResources();
    }
}
