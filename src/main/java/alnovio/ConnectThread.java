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
    /**
     * The latest connect attempt; ConnectResultListener replaces it with each retry.
     */
    volatile ChannelFuture attempt;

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
        attempt = bootstrap.connect(new InetSocketAddress(host, port));
        // Retries are driven by the listener, not by this thread.
        attempt.addListener(new ConnectResultListener(this));
        AppLog.warnTagged("dragonconnector_socket", "before waiting for close...");
        // Wait until the connection is closed. A failed attempt's listener starts the retry before
        // that attempt's channel closes, so the wait moves on to the retry's channel.
        ChannelFuture waited;
        do {
            waited = attempt;
            waited.getChannel().getCloseFuture().awaitUninterruptibly();
        } while (waited != attempt);
        AppLog.warnTagged("dragonconnector_socket", "wait for close finished!");
        bootstrap.getFactory().releaseExternalResources();
    }
}
