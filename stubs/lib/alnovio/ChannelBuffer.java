// Stand-in for Netty 3's ChannelBuffer (a heap buffer): a byte array with a reader and a writer index.
// Buffers made by this transport always start their content at index 0 of array(), which
// MainMessageHandler and DecompressionDecoder rely on.
package alnovio;

public class ChannelBuffer {
	private final byte[] array;
	private int readerIndex;
	private final int writerIndex;

	ChannelBuffer(byte[] array, int readerIndex, int writerIndex) {
		this.array = array;
		this.readerIndex = readerIndex;
		this.writerIndex = writerIndex;
	}

	/** Number of bytes between the reader and the writer index. */
	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	/** Skips (consumes) length readable bytes. */
	public void skipBytes(int length) {
		if (length < 0 || length > readableBytes())
			throw new IndexOutOfBoundsException("skip " + length + " of " + readableBytes() + " readable bytes");
		readerIndex += length;
	}

	public byte[] array() {
		return array;
	}

	int readerIndex() {
		return readerIndex;
	}

	int writerIndex() {
		return writerIndex;
	}

	byte getByte(int index) {
		return array[index];
	}

	/** A new buffer holding a copy of length bytes from index, starting at index 0 of its own array. */
	ChannelBuffer copy(int index, int length) {
		byte[] bytes = new byte[length];
		System.arraycopy(array, index, bytes, 0, length);
		return new ChannelBuffer(bytes, 0, length);
	}

	/** A new buffer holding this buffer's readable bytes followed by other's. */
	ChannelBuffer append(ChannelBuffer other) {
		byte[] bytes = new byte[readableBytes() + other.readableBytes()];
		System.arraycopy(array, readerIndex, bytes, 0, readableBytes());
		System.arraycopy(other.array, other.readerIndex, bytes, readableBytes(), other.readableBytes());
		return new ChannelBuffer(bytes, 0, bytes.length);
	}

	@Override
	public String toString() {
		return "ChannelBuffer(ridx=" + readerIndex + ", widx=" + writerIndex + ", cap=" + array.length + ")";
	}
}
