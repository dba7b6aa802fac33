// Stand-in for Netty 3's ChannelBuffers factory.
package alnovio;

public final class ChannelBuffers {
	private ChannelBuffers() {
	}

	/** A buffer over the given array itself; all of it readable. */
	public static ChannelBuffer wrappedBuffer(byte[] array) {
		return new ChannelBuffer(array, 0, array.length);
	}

	/** A buffer over a copy of the given array; all of it readable. */
	public static ChannelBuffer copiedBuffer(byte[] array) {
		return new ChannelBuffer(array.clone(), 0, array.length);
	}
}
