/*
 * Reacts to the app-finishing event by sending a sign-out request through its handler.
 * startHandler registers for APP_FINISHING, and dispatchMessage logs each message it receives but
 * acts only on that event.
 */
package alnovio;

public class AppFinishingHandler extends BaseMessageHandler
{
    private final String tag = AppFinishingHandler.class.getSimpleName();

    @Override
    protected void startHandler(MessageRouter messageRouter)
    {
        messageRouter.registerForAppEvent(AppEvent.APP_FINISHING);
    }
    
    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void dispatchMessage(BillingEventType eventSource, Message2 message, Object configuration)
    {
        AppLog.warnTagged(tag,"Received message - ", message.toString());

        // The cast to AppEvent is only valid for APP_EVENT sources, so the check must come
        // first.
        if(eventSource.getCode() == MessageCategory.APP_EVENT)
        {
            AppEvent appEvent = (AppEvent)eventSource;

            // Any other AppEvent value passes through the switch with no action.
            switch (appEvent)
            {
                case APP_FINISHING: {
                    finishApp();
                    break;
                }
            }
        }
    }

    /**
     * Protected so that a subclass can replace the reaction to the app finishing; by default it
     * only sends a SignOutRequest.
     */
    protected void finishApp() {
        getHandler().sendMessage(new SignOutRequest());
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
