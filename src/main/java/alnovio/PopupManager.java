/*
 * Queues server popups and dispatch start/end markers, then hands them to a ScreenHost when a
 * flush runs. Flushes are requested by posting FLUSH_POPUPS to this handler's own queue, and
 * dispatchMessage then drains the list with dispatchPending. The popupsAllowed flag is set on
 * connection and cleared on login, register or account upgrade. It decides which queued items a
 * flush delivers. The instance is the active, reusable registry entry for POPUP_MANAGER.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupManager extends BaseMessageHandler {
    private ScreenHost dispatcher;

    /**
     * Set true by CONNECTION_ESTABLISHED and false by a qualifying account change; dispatchPending
     * delivers non-blocking popups and markers only while it is false.
     */
    private boolean popupsAllowed = true;

    /**
     * Items stay here until they are delivered; the list keeps arrival order.
     */
    private List<Message2> pendingPopups = new ArrayList<Message2>();

    PopupManager() { }

    public static PopupManager getInstance() {
        return (PopupManager) ManagerRegistry.instantiate(ServiceKeys.POPUP_MANAGER);
    }

    /**
     * A popup counts as blocking if it carries extra data or any flags value other than
     * Integer.MIN_VALUE.
     */
    protected boolean isBlocking(ServerPopup message) {
        return message.extra != null || message.flags != Integer.MIN_VALUE;
    }

    /**
     * Does nothing while no dispatcher is set, so queued items wait for setDispatcher or a later
     * flush.
     */
    private void dispatchPending() {
        if (dispatcher != null) {
            boolean dispatched;

            Iterator<Message2> iterator = pendingPopups.iterator();
            while (iterator.hasNext()) {
                Message2 message = iterator.next();
                
                dispatched = false;
                
                if (isServerPopup(message)) {
                    ServerPopup serverPopup = (ServerPopup)message;

                    boolean hasExtra = isBlocking(serverPopup);
                    // Blocking popups are offered whatever the flag; non-blocking ones only while
                    // popupsAllowed is false.
                    if (!popupsAllowed || hasExtra) {
                        // The type is switched to SM_SERVER_POPUP only for the tryShowPopup call
                        // and restored afterwards, so a popup the host refuses stays queued with
                        // its own type.
                        BillingEventType originalType = serverPopup.getType();
                        serverPopup.setType(ServiceMessage.SM_SERVER_POPUP);
                        dispatched = dispatcher.tryShowPopup(serverPopup, hasExtra);
                        if (dispatched) {
                            iterator.remove();
                        }
                        serverPopup.setType(originalType);
                    }
                }
                
                // Markers are forwarded and removed only while popupsAllowed is false; otherwise
                // they stay queued.
                if (isDispatchMarker(message)) {
                    if (!popupsAllowed) {
                        dispatcher.onEvent((InternalMessage)message);
                        iterator.remove();
                    }
                }
            }
        }
    }

    private boolean isDispatchMarker(Message2 message) {

        return message.getType() == AppEvent.POPUPS_DISPATCH_STARTED ||
               message.getType() == AppEvent.POPUPS_DISPATCH_ENDED;
    }

    private boolean isServerPopup(Message2 message) {

        return message.getType() == ServerMessageType.SERVER_POPUP;
    }

    protected void queue(Message2 message) {
        // A new blocking popup discards everything queued before it, markers included, so it
        // becomes the only pending item.
        if (isServerPopup(message) && isBlocking((ServerPopup) message)) {
            pendingPopups.clear();
        }
        
        pendingPopups.add(message);
    }

    /**
     * Unlike queue, this path never clears earlier items, and it flushes at once rather than
     * posting a request.
     */
    public void addPopup(ServerPopup popup) {
        pendingPopups.add(popup);

        dispatchPending();
    }

    /**
     * Setting a host flushes right away, so items queued while no host was attached are offered at
     * once.
     */
    public void setDispatcher(ScreenHost dispatcher) {
        this.dispatcher = dispatcher;

        dispatchPending();
    }

    public void clearDispatcher() {
        this.dispatcher = null;
    }

    @Override
    protected void startHandler(MessageRouter router) {
        router.subscribe(ServerMessageType.SERVER_POPUP, ServerMessageType.CONNECTION_ESTABLISHED,
                ServiceMessage.SM_USER_ACCOUNT_MANAGER_SUCCESS, ServiceMessage.SM_USER_ACCOUNT_SWITCHED,
                AppEvent.POPUPS_DISPATCH_STARTED, AppEvent.POPUPS_DISPATCH_ENDED, AppEvent.FLUSH_POPUPS);
    }

    protected boolean isConnectionEstablished(BillingEventType type, Message2 data) {
        return type == ServerMessageType.CONNECTION_ESTABLISHED;
    }
    protected boolean isAccountChange(BillingEventType type, Message2 data) {
        if (type == ServiceMessage.SM_USER_ACCOUNT_MANAGER_SUCCESS ||
            type == ServiceMessage.SM_USER_ACCOUNT_SWITCHED) {
            // Only these two types reach the cast, and data for them must be a
            // ServerResponseMessage.
            ServerResponseMessage serverResponse = (ServerResponseMessage)data;
            if(serverResponse.request.getRequestType() == RequestType.TYPE_LOGIN ||
                serverResponse.request.getRequestType() == RequestType.TYPE_REGISTER ||
                serverResponse.request.getRequestType() == RequestType.TYPE_UPGRADE_ACCOUNT) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void dispatchMessage(BillingEventType type, Message2 data, Object sender) {
        // The order of checks matters: the type-based tests run before isServerPopup and
        // isDispatchMarker, which read the message's own type.
        if (isConnectionEstablished(type,data)) {
            popupsAllowed = true;
        } else if (isAccountChange(type,data)) {
            popupsAllowed = false;

            // request for flush - deferred to this handler
            getHandler().post(new TypedMessage(AppEvent.FLUSH_POPUPS));
        } else if (type == AppEvent.FLUSH_POPUPS) {
            dispatchPending();
        } else if (isServerPopup(data)) {
            queue(data);

            // request for flush - deferred to this handler
            getHandler().post(new TypedMessage(AppEvent.FLUSH_POPUPS));
        } else if (isDispatchMarker(data)) {
            queue(data);

            // request for flush - deferred to this handler
            getHandler().post(new TypedMessage(AppEvent.FLUSH_POPUPS));
        }
        
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    /**
     * Returning true makes ManagerRegistry store this instance, so getInstance and flushPopups
     * reach the same object.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Posts a flush request to the handler instead of draining directly, so the list is drained by
     * dispatchMessage.
     */
    public static void flushPopups() {
        PopupManager popupManager = (PopupManager)  ManagerRegistry.instantiate(ServiceKeys.POPUP_MANAGER);

        popupManager.getHandler().post(new TypedMessage(AppEvent.FLUSH_POPUPS));
    }
    
    @Override
    protected KeepPolicy createCodec() {
        return KeepPolicy.KEEP_ALL;
    }
}
