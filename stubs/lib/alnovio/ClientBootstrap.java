// Stand-in for Netty 3's ClientBootstrap: holds the channel factory, the pipeline factory and the socket
// options, and opens client connections with them.
package alnovio;

import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

public class ClientBootstrap {
	private final ClientChannelFactory factory;
	private volatile ChannelPipelineFactory pipelineFactory;
	private final Map<String, Object> options = new HashMap<String, Object>();

	public ClientBootstrap(ClientChannelFactory factory) {
		if (factory == null)
			throw new NullPointerException("factory");
		this.factory = factory;
	}

	public ClientChannelFactory getFactory() {
		return factory;
	}

	public void setPipelineFactory(ChannelPipelineFactory pipelineFactory) {
		this.pipelineFactory = pipelineFactory;
	}

	/**
	 * Socket option for new connections: "tcpNoDelay", "keepAlive" (Boolean), "soLinger" (seconds, a negative
	 * value turns it off), "connectTimeoutMillis" (default 10000). A null value removes the option.
	 */
	public void setOption(String name, Object value) {
		synchronized (options) {
			if (value == null)
				options.remove(name);
			else
				options.put(name, value);
		}
	}

	/** Starts connecting a new channel; the future completes when the connection is open or has failed. */
	public ChannelFuture connect(SocketAddress remoteAddress) {
		if (pipelineFactory == null)
			throw new IllegalStateException("no pipeline factory set");
		Map<String, Object> snapshot;
		synchronized (options) {
			snapshot = new HashMap<String, Object>(options);
		}
		Channel channel = factory.newChannel(pipelineFactory.getPipeline(), snapshot);
		return channel.connect(remoteAddress);
	}
}
