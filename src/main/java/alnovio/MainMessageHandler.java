/*
 * Last pipeline stage: it hands each non-empty frame's bytes to the listener, and on any error it
 * closes the connector and reports the cause.
 */
package alnovio;

class MainMessageHandler extends ChannelEventHandler {
    final DragonSocketConnector connector;

    MainMessageHandler(DragonSocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
        int count = buffer.readableBytes();
        // Empty frames are dropped and never reach the listener.
        if (count > 0) {
            AppLog.warnTagged("dragonconnector_socket", "messageReceived. count:" + count);
            // Marks the frame as consumed, then passes the backing array and byte count; the event
            // is not passed on to any further handler.
            buffer.skipBytes(count);
            if (connector.listener != null) {
                connector.listener.onData(buffer.array(), count);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        AppLog.formatLines("dragonconnector_socket", "exceptionCaught exception:" + e);
        connector.close();
        if (connector.listener != null) {
            connector.listener.onException(e.getCause(), null);
        }
    }
}
