// Stand-in for Netty 3's ChannelFuture: the outcome of a connect, write or close on a channel.
package alnovio;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChannelFuture {
	private static final Logger LOG = Logger.getLogger(ChannelFuture.class.getName());

	private final Channel channel;
	private final List<ChannelFutureListener> listeners = new ArrayList<ChannelFutureListener>();
	private boolean done;
	private Throwable cause;

	ChannelFuture(Channel channel) {
		this.channel = channel;
	}

	public Channel getChannel() {
		return channel;
	}

	/** The failure, or null while pending or after success. */
	public synchronized Throwable getCause() {
		return cause;
	}

	public synchronized boolean isSuccess() {
		return done && cause == null;
	}

	synchronized boolean isDone() {
		return done;
	}

	/** Tells the listener when this future completes; at once if it already has. */
	public void addListener(ChannelFutureListener listener) {
		synchronized (this) {
			if (!done) {
				listeners.add(listener);
				return;
			}
		}
		notifyListener(listener);
	}

	/** Waits until this future completes; an interrupt does not end the wait but is kept on the thread. */
	public ChannelFuture awaitUninterruptibly() {
		boolean interrupted = false;
		synchronized (this) {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		return this;
	}

	boolean setSuccess() {
		return complete(null);
	}

	boolean setFailure(Throwable cause) {
		return complete(cause);
	}

	private boolean complete(Throwable failure) {
		List<ChannelFutureListener> toNotify;
		synchronized (this) {
			if (done)
				return false;
			done = true;
			cause = failure;
			toNotify = new ArrayList<ChannelFutureListener>(listeners);
			listeners.clear();
			notifyAll();
		}
		for (ChannelFutureListener listener : toNotify)
			notifyListener(listener);
		return true;
	}

	private void notifyListener(ChannelFutureListener listener) {
		try {
			listener.operationComplete(this);
		} catch (Throwable t) {
			LOG.log(Level.WARNING, "ChannelFutureListener failed", t);
		}
	}
}
