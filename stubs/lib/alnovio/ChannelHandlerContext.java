// Stand-in for Netty 3's ChannelHandlerContext: one named handler's place in a ChannelPipeline.
package alnovio;

public class ChannelHandlerContext {
	private final ChannelPipeline pipeline;
	private final String name;
	private final UpstreamEventHandler handler;
	/**
	 * Links to the neighbours. A removed or replaced context keeps its next link, so an event its handler is
	 * still working on goes on to the handler that followed it.
	 */
	volatile ChannelHandlerContext prev;
	volatile ChannelHandlerContext next;

	ChannelHandlerContext(ChannelPipeline pipeline, String name, UpstreamEventHandler handler) {
		this.pipeline = pipeline;
		this.name = name;
		this.handler = handler;
	}

	public ChannelPipeline getPipeline() {
		return pipeline;
	}

	String getName() {
		return name;
	}

	UpstreamEventHandler getHandler() {
		return handler;
	}

	Channel getChannel() {
		return pipeline.getChannel();
	}

	/** Passes the event on to the next handler; past the last one it is dropped. */
	void sendUpstream(ChannelEvent e) {
		pipeline.sendUpstream(next, e);
	}
}
