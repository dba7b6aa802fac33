// Stand-in for Netty 3's MessageEvent: received data (a ChannelBuffer, or whatever a decoder made of it).
package alnovio;

public class MessageEvent extends ChannelEvent {
	private final Object message;

	MessageEvent(Channel channel, Object message) {
		super(channel);
		this.message = message;
	}

	public Object getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return getChannel() + " RECEIVED: " + message;
	}
}
