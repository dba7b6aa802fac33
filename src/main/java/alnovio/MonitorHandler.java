/*
 * First pipeline stage: it tells the listener when data starts arriving and logs completed writes.
 * It turns errors and unexpected disconnects into a connector close followed by a report to the
 * listener.
 */
package alnovio;

class MonitorHandler extends ChannelEventHandler {
    final DragonSocketConnector connector;

    MonitorHandler(DragonSocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        if (connector.listener != null)
            connector.listener.onDataStarted();
        super.messageReceived(ctx, e);
    }

    @Override
    public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e) {
        AppLog.warnTagged("dragonconnector_socket", "onWriteComplete.");
        super.writeComplete(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        AppLog.formatLines("dragonconnector_socket", "exceptionCaught exception:" + e.getCause());
        // The connection state is read before close, so the listener is told only about errors on
        // a channel that was connected at the time.
        boolean connected = e.getChannel().isConnected();
        connector.close();
        if (connected) {
            if (connector.listener != null) {
                connector.listener.onException(e.getCause(), null);
            }
        }
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        super.channelDisconnected(ctx, e);
        AppLog.warnTagged("dragonconnector_socket", "channelDisconnected ", e);
        // getAndSet(false) reads and clears the flag in one step. After a requested close the flag
        // is true, so the disconnect is absorbed silently; otherwise the disconnect was unexpected
        // and is reported.
        if (!connector.closing.getAndSet(false)) {
            connector.close();
            if (connector.listener != null) {
                connector.listener.onException(new Throwable("Channel disconnected"), "Channel disconnected");
            }
        }
    }
}
