// Stand-in for Netty 3's ChannelStateEvent: the channel got connected, disconnected or closed.
package alnovio;

public class ChannelStateEvent extends ChannelEvent {
	enum State {
		CONNECTED, DISCONNECTED, CLOSED
	}

	private final State state;

	ChannelStateEvent(Channel channel, State state) {
		super(channel);
		this.state = state;
	}

	State getState() {
		return state;
	}

	@Override
	public String toString() {
		return getChannel() + " " + state;
	}
}
