// Stand-in for Netty 3's ExceptionEvent: an I/O error, a too-long frame or a handler failure on a channel.
package alnovio;

public class ExceptionEvent extends ChannelEvent {
	private final Throwable cause;

	ExceptionEvent(Channel channel, Throwable cause) {
		super(channel);
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}

	@Override
	public String toString() {
		return getChannel() + " EXCEPTION: " + cause;
	}
}
