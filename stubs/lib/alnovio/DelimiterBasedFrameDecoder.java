// Stand-in for Netty 3's DelimiterBasedFrameDecoder: cuts the byte stream into frames at a delimiter, which it
// strips. A frame longer than maxFrameLength is dropped (up to its delimiter) and reported as an IOException
// from the head of the pipeline.
package alnovio;

import java.io.IOException;

public class DelimiterBasedFrameDecoder extends FrameDecoder {
	private final int maxFrameLength;
	private final byte[] delimiter;
	/** True while dropping the rest of a too-long frame up to its delimiter. */
	private boolean discarding;

	public DelimiterBasedFrameDecoder(int maxFrameLength, ChannelBuffer delimiter) {
		if (maxFrameLength <= 0)
			throw new IllegalArgumentException("maxFrameLength must be positive: " + maxFrameLength);
		if (delimiter.readableBytes() == 0)
			throw new IllegalArgumentException("empty delimiter");
		this.maxFrameLength = maxFrameLength;
		this.delimiter = delimiter.copy(delimiter.readerIndex(), delimiter.readableBytes()).array();
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) {
		int index = indexOfDelimiter(buffer);
		if (index < 0) {
			if (!discarding && buffer.readableBytes() > maxFrameLength) {
				discarding = true;
				tooLong(ctx, buffer.readableBytes());
			}
			if (discarding)
				buffer.skipBytes(buffer.readableBytes());
			return null;
		}
		int frameLength = index - buffer.readerIndex();
		if (discarding) {
			discarding = false;
			buffer.skipBytes(frameLength + delimiter.length);
			return null;
		}
		if (frameLength > maxFrameLength) {
			buffer.skipBytes(frameLength + delimiter.length);
			tooLong(ctx, frameLength);
			return null;
		}
		ChannelBuffer frame = buffer.copy(buffer.readerIndex(), frameLength);
		buffer.skipBytes(frameLength + delimiter.length);
		return frame;
	}

	private void tooLong(ChannelHandlerContext ctx, int length) {
		ctx.getPipeline().fireExceptionCaught(
				new IOException("frame length exceeds " + maxFrameLength + ": " + length + " - discarded"));
	}

	/** Absolute index of the first delimiter among the readable bytes, or -1. */
	private int indexOfDelimiter(ChannelBuffer buffer) {
		int last = buffer.writerIndex() - delimiter.length;
		for (int i = buffer.readerIndex(); i <= last; i++) {
			int j = 0;
			while (j < delimiter.length && buffer.getByte(i + j) == delimiter[j])
				j++;
			if (j == delimiter.length)
				return i;
		}
		return -1;
	}
}
