/*
 * Builds a new pipeline for each connection. Incoming data is split into frames at the delimiter
 * buffer the connector supplies, then checked for compression. The first message is then
 * signalled, and each message is handed to the listener.
 */
package alnovio;

class ConnectorPipelineFactory implements ChannelPipelineFactory {

    final DragonSocketConnector connector;
    private final ChannelBuffer delimiterBuffer;

    ConnectorPipelineFactory(DragonSocketConnector connector, ChannelBuffer delimiterBuffer) {
        this.connector = connector;
        this.delimiterBuffer = delimiterBuffer;
    }

    @Override
    public ChannelPipeline getPipeline() {
        ChannelPipeline pipeline = Channels.pipeline();
        // Keep the names compression_check and firstMessage unchanged, because
        // CompressionCheckHandler and FirstMessageHandler replace or remove themselves using those
        // exact names.
        pipeline.addLast("monitor", new MonitorHandler(connector));
        // Passed to the delimiter decoder as its size limit.
        int maxDecodeSize = 100000;
        pipeline.addLast("delimiter", new DelimiterBasedFrameDecoder(maxDecodeSize, delimiterBuffer));
        pipeline.addLast("compression_check", new CompressionCheckHandler(connector));
        pipeline.addLast("firstMessage", new FirstMessageHandler(connector));
        pipeline.addLast("main", new MainMessageHandler(connector));
        return pipeline;
    }
}
