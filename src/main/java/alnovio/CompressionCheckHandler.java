/*
 * Pipeline stage that decides, from the connector's compressionEnabled flag, whether incoming
 * frames need decompression before the later handlers see them.
 */
package alnovio;

class CompressionCheckHandler extends UpstreamEventHandler {
    final DragonSocketConnector connector;

    CompressionCheckHandler(DragonSocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent evt) {
        ChannelPipeline pipe = ctx.getPipeline();
        // While compression is off, this handler stays in place and checks the flag on every
        // event, so turning compressionEnabled on later still swaps in the decoder on the next
        // event; after the swap, the name compression_check no longer exists in the pipeline.
        if (connector.compressionEnabled) {
            AppLog.warnTagged("dragonconnector_socket", "Compression is enabled, replacing with compression handler...");
            pipe.replace("compression_check", "compression", new DecompressionDecoder(connector));
        }
        super.handleUpstream(ctx, evt);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        super.exceptionCaught(ctx, e);
        AppLog.formatLines("dragonconnector_socket", "exceptionCaught exception:" + e.getCause());
        // Any pipeline error closes the connector before the listener is told, and the listener
        // gets a null second argument.
        connector.close();
        if (connector.listener != null) {
            connector.listener.onException(e.getCause(), null);
        }
    }
}
