package alnovio;

/*
* Signals the listener on the first received message, then removes itself from the pipeline.
* */
class FirstMessageHandler extends ChannelEventHandler {
    final DragonSocketConnector connector;

    FirstMessageHandler(DragonSocketConnector connector) {
        this.connector = connector;
    }

    /**
     * The "firstMessage" name must match the name registered in ConnectorPipelineFactory.
     */
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        AppLog.warnTagged("dragonconnector_socket", "first message received");
        if (connector.listener != null) {
            connector.listener.onClosed();
        }
        ctx.getPipeline().remove("firstMessage");
        // Still forwards this first message on to MainMessageHandler.
        super.messageReceived(ctx, e);
    }
}
