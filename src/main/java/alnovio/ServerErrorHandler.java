/*
 * Handles server error messages after registering for SERVER_ERROR. A login from another client
 * disconnects the server connector first. Every error is then posted as a ServerErrorMessage.
 * Ordinary messages that reach dispatchMessage are only logged.
 */
package alnovio;

public class ServerErrorHandler extends BaseMessageHandler
{
    private final String tag = ServerErrorHandler.class.getSimpleName();

    
    public static ServerErrorHandler getInstance()
    {
        // Returns whatever the registry holds under this key; the cast throws if the object there
        // is of a different type.
        ServerErrorHandler handler = (ServerErrorHandler)ManagerRegistry.instantiate(ServiceKeys.SERVER_ERROR_HANDLER);
        
        return handler;
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    protected void startHandler(MessageRouter messageRouter)
    {
        messageRouter.registerForServerMessage(ServerMessageType.SERVER_ERROR);
    }
    
    @Override
    public void handleServerError(ServerErrorData errorData, Object securityToken)
    {
        AppLog.warnTagged(tag, "handling server error...");

        // Only OtherClientLogin has a special action; every other code goes straight to the
        // posting step.
        switch (errorData.errorCode)
        {
        
        case OtherClientLogin:
            // logged in from another client: disconnect
            ((ServerConnector)ManagerRegistry.instantiate(ServiceKeys.SERVER_CONNECTOR)).disconnect();
            
            break;
        }
        
        // Posted for every error code, including OtherClientLogin after the disconnect.
        getHandler().postMessage(new ServerErrorMessage(errorData));
    }


    @Override
    protected void dispatchMessage(BillingEventType eventSource, Message2 messageObject, Object registrationData)
    {
        AppLog.logTagged(tag, "received regular message. message:" + messageObject);
    }
    
    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public boolean isReusable()
    {
        return true;
    }

    
    @Override
    protected KeepPolicy createCodec()
    {
        return KeepPolicy.KEEP_ALL;
    }
}
