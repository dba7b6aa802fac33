// Stand-in for Netty 3's ChannelFutureListener: told once when a ChannelFuture completes. It may throw; the
// future logs what it throws.
package alnovio;

public interface ChannelFutureListener {
	void operationComplete(ChannelFuture future) throws Exception;
}
