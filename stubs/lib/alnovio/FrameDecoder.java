// Stand-in for Netty 3's FrameDecoder: gathers the received bytes and calls decode() on them until it gives
// nothing more; each object it returns is passed on as a message. Bytes left over wait for the next chunk.
// The buffer handed to decode() starts at index 0 of its array whenever no bytes were left over.
package alnovio;

public abstract class FrameDecoder extends UpstreamEventHandler {
	/** Bytes received but not decoded yet, or null. */
	private ChannelBuffer cumulation;

	/**
	 * Returns a decoded frame, having consumed its bytes from buffer, or null when buffer holds no whole frame
	 * (or when the bytes it consumed give no frame).
	 */
	protected abstract Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer);

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		Object message = e.getMessage();
		if (!(message instanceof ChannelBuffer)) {
			ctx.sendUpstream(e);
			return;
		}
		ChannelBuffer input = (ChannelBuffer) message;
		if (input.readableBytes() == 0)
			return;
		ChannelBuffer buffer = cumulation == null ? input : cumulation.append(input);
		cumulation = null;
		try {
			callDecode(ctx, e.getChannel(), buffer);
		} finally {
			if (buffer.readableBytes() > 0)
				cumulation = buffer.copy(buffer.readerIndex(), buffer.readableBytes());
		}
	}

	private void callDecode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) {
		while (buffer.readableBytes() > 0) {
			int before = buffer.readerIndex();
			Object frame = decode(ctx, channel, buffer);
			if (frame == null) {
				if (buffer.readerIndex() == before)
					break;
				continue;
			}
			if (buffer.readerIndex() == before)
				throw new IllegalStateException("decode() returned a frame without consuming its bytes");
			ctx.sendUpstream(new MessageEvent(channel, frame));
		}
	}
}
