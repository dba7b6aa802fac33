// Stand-in for Netty 3's ChannelPipeline (upstream side): a named chain of handlers that each upstream event
// runs through in order. All
// may be called from a handler while an event is running. Events of one channel run one at a time.
package alnovio;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChannelPipeline {
	private static final Logger LOG = Logger.getLogger(ChannelPipeline.class.getName());

	private final Map<String, ChannelHandlerContext> contexts = new HashMap<String, ChannelHandlerContext>();
	private volatile ChannelHandlerContext head;
	private ChannelHandlerContext tail;
	private volatile Channel channel;

	ChannelPipeline() {
	}

	/** Adds the handler at the end under the given name. */
	public synchronized void addLast(String name, UpstreamEventHandler handler) {
		ChannelHandlerContext ctx = newContext(name, handler);
		ctx.prev = tail;
		if (tail == null)
			head = ctx;
		else
			tail.next = ctx;
		tail = ctx;
	}

	/** Puts the handler under newName in the place of the handler named oldName. */
	public synchronized void replace(String oldName, String newName, UpstreamEventHandler handler) {
		ChannelHandlerContext old = context(oldName);
		contexts.remove(oldName);
		ChannelHandlerContext ctx;
		try {
			ctx = newContext(newName, handler);
		} catch (IllegalArgumentException e) {
			contexts.put(oldName, old);
			throw e;
		}
		link(old.prev, ctx);
		link(ctx, old.next);
	}

	/** Takes the handler with the given name out of the pipeline. */
	public synchronized void remove(String name) {
		ChannelHandlerContext ctx = context(name);
		contexts.remove(name);
		link(ctx.prev, ctx.next);
	}

	private ChannelHandlerContext newContext(String name, UpstreamEventHandler handler) {
		if (name == null || handler == null)
			throw new NullPointerException("name and handler are required");
		if (contexts.containsKey(name))
			throw new IllegalArgumentException("duplicate handler name: " + name);
		ChannelHandlerContext ctx = new ChannelHandlerContext(this, name, handler);
		contexts.put(name, ctx);
		return ctx;
	}

	private ChannelHandlerContext context(String name) {
		ChannelHandlerContext ctx = contexts.get(name);
		if (ctx == null)
			throw new NoSuchElementException(name);
		return ctx;
	}

	/** Makes prev and next neighbours; a null end stands for the head or the tail. */
	private void link(ChannelHandlerContext prev, ChannelHandlerContext next) {
		if (prev == null)
			head = next;
		else
			prev.next = next;
		if (next == null)
			tail = prev;
		else
			next.prev = prev;
	}

	void attach(Channel channel) {
		this.channel = channel;
	}

	Channel getChannel() {
		return channel;
	}

	/** Sends an event from the head of the pipeline. */
	void sendUpstream(ChannelEvent e) {
		sendUpstream(head, e);
	}

	/** Reports an error from the head of the pipeline. */
	void fireExceptionCaught(Throwable cause) {
		sendUpstream(new ExceptionEvent(channel, cause));
	}

	synchronized void sendUpstream(ChannelHandlerContext ctx, ChannelEvent e) {
		if (ctx == null) {
			if (e instanceof ExceptionEvent)
				LOG.log(Level.WARNING, "exception reached the end of the pipeline", ((ExceptionEvent) e).getCause());
			return;
		}
		try {
			ctx.getHandler().handleUpstream(ctx, e);
		} catch (Throwable t) {
			if (e instanceof ExceptionEvent)
				LOG.log(Level.WARNING, "handler " + ctx.getName() + " failed while handling an exception", t);
			else
				fireExceptionCaught(t);
		}
	}
}
