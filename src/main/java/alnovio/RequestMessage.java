/*
 * RoutedMessage always addressed to ServerBridge.TAG. sameType matches any RoutedMessage whose
 * target equals this target, and never matches when either target is null.
 */
package alnovio;

public class RequestMessage extends RoutedMessage
{
	public RequestMessage(BillingEventType type, Object payload, String action)
	{
		super(type, payload, action, ServerBridge.TAG);
	}
	
	@Override
	public boolean sameType(BusMessage msg)
	{
		return msg instanceof RoutedMessage ? this.target != null ?
				(this.target != null && ((RoutedMessage) msg).getTarget() != null ? this.target.compareTo(((RoutedMessage) msg).getTarget()) == 0 : false) : false
				: false;		
	}
}
