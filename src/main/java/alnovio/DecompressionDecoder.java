/*
 * Pipeline stage that CompressionCheckHandler installs under the name compression. It gunzips each
 * delimited frame into a new buffer for the handlers after it. Pipeline errors close the connector
 * and notify its listener.
 */
package alnovio;

import java.io.IOException;

class DecompressionDecoder extends FrameDecoder {
    final DragonSocketConnector connector;

    DecompressionDecoder(DragonSocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        super.exceptionCaught(ctx, e);
        AppLog.formatLines("dragonconnector_socket", "exceptionCaught exception:" + e.getCause());
        connector.close();
        if (connector.listener != null) {
            connector.listener.onException(e.getCause(), null);
        }
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) {
        ChannelBuffer decompressed = null;
        // Treats all readable bytes as one compressed block.
        int count = buffer.readableBytes();
        if (count > 0) {
            // The bytes are marked as read before decompression, so a frame that fails to
            // decompress is still consumed and null is returned for it.
            buffer.skipBytes(count);
            try {
                decompressed = ChannelBuffers.copiedBuffer(GzipUtils.decompress(buffer.array(), count));
            } catch (BillingException e) {
                AppLog.logTagged("dragonconnector_socket", "decompress exception:" + e.getMessage());
                if (connector.listener != null) {
                    connector.listener.onException(e.getCause(), null);
                }
            } catch (IOException e) {
                AppLog.logTagged("dragonconnector_socket", "decompress exception:" + e.getMessage());
                if (connector.listener != null) {
                    connector.listener.onException(e.getCause(), null);
                }
            }
        } else {
            // An empty frame is logged and produces null.
            AppLog.logTagged("dragonconnector_socket", "decode received empty buffer. count:" + count);
        }
        return decompressed;
    }
}
