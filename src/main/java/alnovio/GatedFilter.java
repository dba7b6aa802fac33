/*
 * Lets a message through only when the wrapped filter matches first and the router's own filter
 * then also matches.
 */
package alnovio;

class GatedFilter implements MessageFilter
{
	final MessageRouter router;
	MessageFilter delegate;
	
	GatedFilter(MessageRouter router, MessageFilter filter)
	{
		this.router = router;
		delegate = filter;
	}
	
	@Override
	public boolean matches(BusMessage msg)
	{
		return delegate.matches(msg) ? router.filter.matches(msg) : false;
	}
}
