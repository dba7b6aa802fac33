// Stand-in for Netty 3's SimpleChannelHandler. Only its upstream side is used here (writes go straight to the
// channel), so it is the same as UpstreamEventHandler.
package alnovio;

public class ChannelEventHandler extends UpstreamEventHandler {
}
