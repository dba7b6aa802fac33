/*
 * Closes a connector's channel on a thread of its own, so DragonSocketConnector.close can return
 * without waiting for the close to finish. The channel is logged just before it is closed.
 */
package alnovio;

class CloseChannelThread extends Thread {

    final DragonSocketConnector connector;
    private final Channel channel;

    CloseChannelThread(DragonSocketConnector connector, Channel channel) {
        super();
        this.connector = connector;
        this.channel = channel;
    }

    @Override
    public void run() {
        super.run();
        AppLog.warnTagged("dragonconnector_socket", "about to close channel:" + channel);
        channel.close();
    }

}
