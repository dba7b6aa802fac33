/*
 * Base event listener that creates and owns a MessageRouter, starts and stops it, and routes
 * incoming events: server events of type SERVER_ERROR go to handleServerError, and everything else
 * goes to the subclass's dispatchMessage.
 */
package alnovio;

public abstract class BaseMessageHandler implements MessageListener2 {
	private MessageRouter handler;
	
	protected BaseMessageHandler() {
		// isPersistent and createCodec run during base construction, so subclass overrides must
		// not depend on the subclass's own fields.
		handler = new MessageRouter(this, isPersistent(), createCodec());
	}

    protected void startHandler(MessageRouter handler) {
        handler.start();
    }

	public MessageRouter getHandler() {
		return handler;
	}
	
	public boolean isReusable() {
		return false;
	}

	public void start2() {
		startHandler(handler);
	}
	
	public void stop() {
		getHandler().stop();
	}

    public void close3() {

    }

    @Override
	public final synchronized void onEvent(BillingEventType type, Message2 msg, Object extra) {
		int category = type.getCode();
		if (category == MessageCategory.SERVER) {
			// A SERVER category code is taken to mean the type is a ServerMessageType, and the
			// cast fails otherwise.
			ServerMessageType request = (ServerMessageType) type;
			switch (request)
			{
			case SERVER_ERROR: 
				handleServerError((ServerErrorData)msg, msg);
				break;
			default: 
			    dispatchMessage(type, msg, extra);
			}
		} else {
		    dispatchMessage(type, msg, extra);
		}
	}
	
	public void handleServerError(ServerErrorData error, Object extra) {
		AppLog.log(this, "Default Server Error handler running...");
		ServerErrorHandler.getInstance().handleServerError(error, null);
	}
    protected boolean isPersistent() {
        return false;
    }
    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    public abstract boolean isActive();

    protected abstract void dispatchMessage(BillingEventType type, Message2 msg, Object extra) ;

    protected abstract KeepPolicy createCodec();
}
