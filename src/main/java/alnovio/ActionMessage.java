package alnovio;

public class ActionMessage extends RoutedMessage
{
	public ActionMessage(BillingEventType type, Object payload, String action, String target)
	{
		super(type, payload, action, target);
	}

	public static ActionMessage forBridgeTag()
	{
		return new ActionMessage(null, null, ServerBridge.TAG, null);
	}
	
	@Override
	public boolean sameType(BusMessage msg)
	{
		// Same type as a RoutedMessage whose action equals this action, whatever its target; a null action on either side
		// never matches.
		return msg instanceof RoutedMessage ? this.action != null ?	
				(this.action != null && ((RoutedMessage) msg).getAction() != null ? this.action.compareTo(((RoutedMessage) msg).getAction()) == 0 : false) : false
				: false;		
	}
}
