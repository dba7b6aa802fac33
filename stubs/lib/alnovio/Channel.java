// Stand-in for Netty 3's (NIO client socket) Channel, built on a blocking java.net.Socket: one factory thread
// connects and then reads, sending each received chunk up the pipeline; another writes queued buffers in order
// and reports each on its future. Upstream events of a channel run one at a time (see ChannelPipeline).
package alnovio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Channel {
	private static final AtomicInteger ids = new AtomicInteger();
	private static final int DEFAULT_CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_BUFFER_SIZE = 8192;

	/** A buffer waiting to be written and the future that reports on it; STOP ends the writer. */
	private static final class PendingWrite {
		final ChannelBuffer buffer;
		final ChannelFuture future;

		PendingWrite(ChannelBuffer buffer, ChannelFuture future) {
			this.buffer = buffer;
			this.future = future;
		}
	}

	private static final PendingWrite STOP = new PendingWrite(null, null);

	private final int id = ids.incrementAndGet();
	private final ClientChannelFactory factory;
	private final ChannelPipeline pipeline;
	private final Map<String, Object> options;
	private final ChannelFuture closeFuture = new ChannelFuture(this);
	private final AtomicBoolean closed = new AtomicBoolean(false);
	private final LinkedBlockingQueue<PendingWrite> writes = new LinkedBlockingQueue<PendingWrite>();
	/** Guards socket, connected and the write queue against close(). */
	private final Object stateLock = new Object();
	private Socket socket;
	/** Set with socket, before connected turns true; only the writing thread uses it. */
	private volatile OutputStream output;
	private volatile boolean connected;

	Channel(ClientChannelFactory factory, ChannelPipeline pipeline, Map<String, Object> options) {
		this.factory = factory;
		this.pipeline = pipeline;
		this.options = options;
		pipeline.attach(this);
	}

	/** Starts the reading and the writing thread; the first connects, then reads until the end. */
	ChannelFuture connect(final SocketAddress remoteAddress) {
		final ChannelFuture future = new ChannelFuture(this);
		try {
			factory.execute(new Runnable() {
				@Override
				public void run() {
					writeLoop();
				}
			});
			factory.execute(new Runnable() {
				@Override
				public void run() {
					connectAndRead(remoteAddress, future);
				}
			});
		} catch (RejectedExecutionException e) {
			future.setFailure(e);
			close();
		}
		return future;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Queues the buffer's readable bytes for writing; the future reports when they went out or failed. */
	public ChannelFuture write(Object message) {
		ChannelFuture future = new ChannelFuture(this);
		if (!(message instanceof ChannelBuffer)) {
			future.setFailure(new IllegalArgumentException("not a ChannelBuffer: " + message));
			return future;
		}
		synchronized (stateLock) {
			if (connected) {
				writes.add(new PendingWrite((ChannelBuffer) message, future));
				return future;
			}
		}
		future.setFailure(new ClosedChannelException());
		return future;
	}

	/**
	 * Closes the socket; pending writes fail. Sends DISCONNECTED (if it was connected) and CLOSED up the
	 * pipeline, then completes the close future. Closing again does nothing.
	 */
	public ChannelFuture close() {
		if (!closed.compareAndSet(false, true))
			return closeFuture;
		boolean wasConnected;
		List<PendingWrite> dropped = new ArrayList<PendingWrite>();
		synchronized (stateLock) {
			wasConnected = connected;
			connected = false;
			writes.drainTo(dropped);
			writes.add(STOP);
			closeQuietly(socket);
		}
		for (PendingWrite write : dropped) {
			if (write != STOP)
				write.future.setFailure(new ClosedChannelException());
		}
		if (wasConnected)
			pipeline.sendUpstream(new ChannelStateEvent(this, ChannelStateEvent.State.DISCONNECTED));
		pipeline.sendUpstream(new ChannelStateEvent(this, ChannelStateEvent.State.CLOSED));
		closeFuture.setSuccess();
		return closeFuture;
	}

	public ChannelFuture getCloseFuture() {
		return closeFuture;
	}

	private void connectAndRead(SocketAddress remoteAddress, ChannelFuture future) {
		Socket s = new Socket();
		InputStream in;
		boolean opened;
		try {
			applyOptions(s);
			s.connect(remoteAddress, intOption("connectTimeoutMillis", DEFAULT_CONNECT_TIMEOUT_MS));
			in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			synchronized (stateLock) {
				opened = !closed.get();
				if (opened) {
					socket = s;
					output = out;
					connected = true;
				}
			}
		} catch (IOException e) {
			connectFailed(s, future, e);
			return;
		} catch (RuntimeException e) {
			connectFailed(s, future, e);
			return;
		}
		if (!opened) {
			connectFailed(s, future, new ClosedChannelException());
			return;
		}
		future.setSuccess();
		pipeline.sendUpstream(new ChannelStateEvent(this, ChannelStateEvent.State.CONNECTED));
		readLoop(in);
	}

	private void connectFailed(Socket s, ChannelFuture future, Throwable cause) {
		closeQuietly(s);
		future.setFailure(cause);
		close();
	}

	private void readLoop(InputStream in) {
		byte[] chunk = new byte[READ_BUFFER_SIZE];
		try {
			while (true) {
				int count = in.read(chunk);
				if (count < 0)
					break;
				if (count > 0)
					pipeline.sendUpstream(new MessageEvent(this, ChannelBuffers.wrappedBuffer(Arrays.copyOf(chunk, count))));
			}
		} catch (IOException e) {
			// A read that fails because close() shut the socket is no error.
			if (!closed.get())
				pipeline.fireExceptionCaught(e);
		}
		close();
	}

	private void writeLoop() {
		while (true) {
			PendingWrite write;
			try {
				write = writes.take();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				close();
				return;
			}
			if (write == STOP)
				return;
			ChannelBuffer buffer = write.buffer;
			int count = buffer.readableBytes();
			// As in Netty's one I/O thread, a write's completion goes up the pipeline before any reply to it
			// (which can only arrive once the bytes are out): the pipeline is held from the write to it.
			synchronized (pipeline) {
				try {
					output.write(buffer.array(), buffer.readerIndex(), count);
					output.flush();
				} catch (IOException e) {
					write.future.setFailure(e);
					if (!closed.get())
						pipeline.fireExceptionCaught(e);
					close();
					continue;
				}
				write.future.setSuccess();
				pipeline.sendUpstream(new WriteCompletionEvent(this, count));
			}
		}
	}

	private void applyOptions(Socket s) throws IOException {
		Object tcpNoDelay = options.get("tcpNoDelay");
		if (tcpNoDelay != null)
			s.setTcpNoDelay(Boolean.TRUE.equals(tcpNoDelay) || "true".equals(String.valueOf(tcpNoDelay)));
		Object keepAlive = options.get("keepAlive");
		if (keepAlive != null)
			s.setKeepAlive(Boolean.TRUE.equals(keepAlive) || "true".equals(String.valueOf(keepAlive)));
		if (options.get("soLinger") != null) {
			int linger = intOption("soLinger", -1);
			s.setSoLinger(linger >= 0, Math.max(linger, 0));
		}
	}

	private int intOption(String name, int defaultValue) {
		Object value = options.get(name);
		if (value instanceof Number)
			return ((Number) value).intValue();
		return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
	}

	private static void closeQuietly(Socket s) {
		if (s == null)
			return;
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public String toString() {
		Socket s;
		synchronized (stateLock) {
			s = socket;
		}
		String ends = s == null ? "" : ", " + s.getLocalSocketAddress() + " => " + s.getRemoteSocketAddress();
		return "[id: " + id + ends + (connected ? "" : closed.get() ? " (closed)" : " (unconnected)") + "]";
	}
}
