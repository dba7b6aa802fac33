// Stand-in for Netty 3's SimpleChannelUpstreamHandler: handleUpstream() hands each event to the method of its
// kind, and each method by default passes the event on to the next handler. No method declares a checked
// exception; whatever a handler throws is caught by the pipeline and sent as an ExceptionEvent from its head.
package alnovio;

public class UpstreamEventHandler {

	public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e) {
		if (e instanceof MessageEvent) {
			messageReceived(ctx, (MessageEvent) e);
		} else if (e instanceof ExceptionEvent) {
			exceptionCaught(ctx, (ExceptionEvent) e);
		} else if (e instanceof WriteCompletionEvent) {
			writeComplete(ctx, (WriteCompletionEvent) e);
		} else if (e instanceof ChannelStateEvent
				&& ((ChannelStateEvent) e).getState() == ChannelStateEvent.State.DISCONNECTED) {
			channelDisconnected(ctx, (ChannelStateEvent) e);
		} else {
			ctx.sendUpstream(e);
		}
	}

	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		ctx.sendUpstream(e);
	}

	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		ctx.sendUpstream(e);
	}

	public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e) {
		ctx.sendUpstream(e);
	}

	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
		ctx.sendUpstream(e);
	}
}
