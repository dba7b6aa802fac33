// Stand-in for Netty 3's ChannelPipelineFactory: makes a fresh pipeline for each new channel.
package alnovio;

public interface ChannelPipelineFactory {
	ChannelPipeline getPipeline();
}
