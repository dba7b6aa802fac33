// Stand-in for Netty 3's WriteCompletionEvent: a write went out to the socket.
package alnovio;

public class WriteCompletionEvent extends ChannelEvent {
	private final int writtenAmount;

	WriteCompletionEvent(Channel channel, int writtenAmount) {
		super(channel);
		this.writtenAmount = writtenAmount;
	}

	@Override
	public String toString() {
		return getChannel() + " WRITTEN_AMOUNT: " + writtenAmount;
	}
}
