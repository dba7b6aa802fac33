// Stand-in for Netty 3's Channels helper: pipeline() makes an empty pipeline.
package alnovio;

public final class Channels {
	private Channels() {
	}

	public static ChannelPipeline pipeline() {
		return new ChannelPipeline();
	}
}
