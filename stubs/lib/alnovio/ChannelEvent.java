// Stand-in for Netty 3's ChannelEvent: an upstream event of one channel, passed along the pipeline.
package alnovio;

public class ChannelEvent {
	private final Channel channel;

	ChannelEvent(Channel channel) {
		this.channel = channel;
	}

	public Channel getChannel() {
		return channel;
	}
}
