/*
 * Abstract base for dialogs built from a ServerPopup, wiring them to host service messages and to
 * image downloads. The constructors store the host and popup data before onCreate runs. onCreate
 * registers with the host if the subclass's EventsBundle asks for it, then queues one download per
 * distinct popup image URL on a BlockManager. Download events come back through onEvent and are
 * routed to the four abstract hooks. Service messages go to overridable hooks that do nothing by
 * default. Dismissing sends a click event and unregisters; detaching closes the download manager.
 */
package alnovio;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class EventDialog extends BaseDialog implements ResultHandler, FrameUpdateListener, FragmentEventListener {
    @Override public Message2 getModel() {
        return getDialogData();
    }

    protected ScreenHost host;
    protected ServerPopup dialogData;

    public EventDialog(ScreenHost host, int resId, ServerPopup dialogData) {
        super(host.getHostActivity(), resId);
        setup(host, dialogData);
    }

    public EventDialog(ScreenHost host, ServerPopup dialogData) {
        super(host.getHostActivity(), LayoutIds2.layoutB);
        setup(host, dialogData);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initEvents. getEventsBundle must not return null, or onCreate
        // throws.
        checkAndRegister();
        initEvents();
    }

    protected void setup(ScreenHost host, ServerPopup dialogData) {
        this.dialogData = dialogData;
        this.host = host;
        // Popup type 699 gets false passed to the popup data's setCancelableAndShown.
        if (this.dialogData.popupType == 699) {
            this.dialogData.setCancelableAndShown(false);
        }
        // Touching outside never cancels any of these dialogs.
        setCanceledOnTouchOutside(false);
    }

    public ServerPopup getDialogData() {
        return dialogData;
    }

    @Override
    public void handle(ServiceMessage messageType, Message2 message) {
        // Each message type implies its concrete class, so the casts depend on the sender pairing
        // them correctly.
        switch (messageType) {
            case SM_RAW_SERVER_MESSAGE:
                onServerData(((RawServerMessage) message).getMessage());
                break;
            case SM_CONNECTED:
                ConnectedMessage connectedMessage = (ConnectedMessage) message;
                onStateChanged(connectedMessage.getServerId(), connectedMessage.isReconnecting());
                break;
            case SM_CONNECTION_ERROR:
                ConnectionErrorMessage connectionErrorMessage = (ConnectionErrorMessage) message;
                onNotice(connectionErrorMessage.getError());
                break;
            default:
                break;
        }
    }

    protected void onServerData(Message2 message) {

	}

	public void onStateChanged(int serverId, boolean reconnecting) {

    }

    public void onNotice(ConnectionError connectionError) {

    }

    @Override
    public void onEvent(Event event) {
        // Only macro type 8 is handled, and it is cast to DownloadEvent.
        switch (event.getMacroType2()) {
            case 8:
                handleEventStatus((DownloadEvent) event);
                break;
            default:
                break;
        }
    }

    protected void handleEventStatus(DownloadEvent downloadEvent) {
        HttpBundle request = downloadEvent.request;
        // FAILURE and PROGRESS pass the request that raised them; the two completion types carry
        // none.
        switch (downloadEvent.getType12()) {
            case FAILURE:
                onFailure(request);
                break;
            case PROGRESS:
                onProgress(request);
                break;
            case COMPLETE:
                onComplete();
                break;
            case COMPLETE_WITH_FAILURE:
                onCompleteWithFailure();
                break;
            default:
                break;
        }
    }

    private void checkAndRegister() {
        EventsBundle eventsBundle = getEventsBundle();
        if (eventsBundle == null) {
            throw new NullPointerException("eventsBundle can not be null!!");
        }
        if (eventsBundle.autoRegister) {
            register();
        }
    }

    protected void register() {
        host.registerListener(this);
    }

    protected void unregister() {
        host.removeListener(this);
    }

    @Override
    protected void onLayout() {

    }

    protected abstract void onProgress(HttpBundle request);
    protected abstract void onFailure(HttpBundle request);
    protected abstract void onComplete();
    protected abstract void onCompleteWithFailure();

    protected abstract EventsBundle getEventsBundle();

    /**
     * Nulling the manager after closing keeps a later detach from closing it twice.
     */
    @Override public void onDetachedFromWindow() {
        if (eventManager != null) {
            eventManager.close3();
            eventManager = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public String getKey() {
        return null;
    }

    // ***************** PROGRESS EVENT ***********************
    protected EventDispatcher eventHandler;
    /**
     * Stays null when the popup has no image URLs, because initEvents then returns early.
     */
    protected BlockManager eventManager;
    /**
     * One request per distinct URL: with imageUrl and backgroundImageUrl both "a.png", only one is
     * queued.
     */
    protected ArrayList<HttpBundle> eventListeners;

    /**
     * At most six URLs are collected: image, background, and the pressed and default images of
     * each of the two buttons.
     */
    protected void initEvents() {
        eventListeners = new ArrayList<HttpBundle>();
        addEventIfAbsent(dialogData.imageUrl);
        addEventIfAbsent(dialogData.backgroundImageUrl);
        if (dialogData.getPrimaryButton() != null) {
            addEventIfAbsent(dialogData.getPrimaryButton().pressedImageUrl);
            addEventIfAbsent(dialogData.getPrimaryButton().defaultImageUrl);
        }
        if (dialogData.getSecondaryButton() != null) {
            addEventIfAbsent(dialogData.getSecondaryButton().pressedImageUrl);
            addEventIfAbsent(dialogData.getSecondaryButton().defaultImageUrl);
        }
        if (eventListeners.isEmpty()) {
            return;
        }
        // All four download event types are routed back to this dialog's onEvent.
        eventManager = new BlockManager();
        eventManager.listen(DownloadEventType.FAILURE, this);
        eventManager.listen(DownloadEventType.COMPLETE_WITH_FAILURE, this);
        eventManager.listen(DownloadEventType.PROGRESS, this);
        eventManager.listen(DownloadEventType.COMPLETE, this);
        HttpBundle[] eventListenersArray = new HttpBundle[eventListeners.size()];
        eventListeners.toArray(eventListenersArray);
        eventManager.start(null, -1, eventListenersArray);
    }

    protected void addEventIfAbsent(String url) {
        if ((url == null) || (containsEvent(url, eventListeners))) {
            return;
        }
        // Each image is saved to the database, decoded by BitmapLoader2, and reported to this
        // dialog.
        HttpBundle out = new HttpBundle(url, this, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
        eventListeners.add(out);
    }

    /**
     * Linear search by exact URL equality, which is cheap because the list holds at most six
     * entries.
     */
    private boolean containsEvent(String url, ArrayList<HttpBundle> eventListeners) {
        for (HttpBundle outEvent : eventListeners) {
            if (url.equals(outEvent.url)) {
                return true;
            }
        }
        return false;
    }

    public void sendEvent(Event event) {
        eventHandler.dispatch(event);
    }

    @Override
    public void onUpdate() {
        eventHandler.onUpdate();
    }

    private void sendClickEvent() {
        // The click event is only built when a dispatcher exists and has a click listener.
        if (eventHandler != null && eventHandler.hasListeners(ViewEventType.CLICK)) {
            sendEvent(new ViewEvent(ViewEventType.CLICK));
        }
    }

    /**
     * The click event goes out after the dialog is dismissed, and the host listener is removed
     * last.
     */
    @Override public void dismiss() {
        super.dismiss();
        sendClickEvent();
        unregister();
    }
}
