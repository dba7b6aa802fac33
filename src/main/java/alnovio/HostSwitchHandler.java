/*
 * Decides when a host switch happens. A forced request switches at once and discards any pending
 * request. A deferred request is stored, replacing any earlier one, until flushPending runs it. A
 * switch posts a switch-started event and then a reconnect-needed event on the network event bus.
 * The single pending request is the only state the methods share.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class HostSwitchHandler {

    private final String tag = "HostSwitchHandler";

    private HostSwitchRequest pendingRequest = null;


    public HostSwitchHandler() {
        super();
    }

    /**
     * The switch-started event is posted before the reconnect-needed event, so listeners see the
     * start first.
     */
    private void performSwitch(ConnectorSettings connectorSettings) {
        BusMessage busMessage = new BusMessage(AppEvent.SWITCH_HOST_STARTED, new SwitchHostStarted());
        BaseApplication.getInstance().getNetworkServices().getEventBus().post(busMessage);

        busMessage = new BusMessage(AppEvent.RECONNECT_NEEDED, new ReconnectNeededData(1));
        BaseApplication.getInstance().getNetworkServices().getEventBus().post(busMessage);
    }


    public void handleRequest(HostSwitchRequest hostSwitchRequest) {
        ConnectorSettings connectorSettings = hostSwitchRequest.getParent();
        if (hostSwitchRequest.getForceSwitch()) {
            AppLog.warnTagged(tag, "immediate host switch request recevied.");
            if (pendingRequest != null) {
                AppLog.logTagged(tag, "pending host switch request exists while received an immediate such request. pending reqeust will be removed.");

            }
            // Cleared whether or not a request was pending, so a later flushPending cannot repeat
            // a discarded switch.
            pendingRequest = null;
            performSwitch(connectorSettings);
        } else {
            AppLog.warnTagged(tag, "deferred host switch request recevied.");
            if (pendingRequest != null) {
                AppLog.logTagged(tag, "host switch request received while another such request is pending. pending reqeust will be overriden.");
            }
            // Only the most recent deferred request is kept.
            pendingRequest = hostSwitchRequest;
        }


    }

    /**
     * Does nothing when no request is pending.
     */
    public void flushPending() {
        executePending();
    }

    private void executePending() {

        if (pendingRequest != null) {
            AppLog.warnTagged(tag, "deferred host switch request exists, doing it now.");
            ConnectorSettings connectorSettings = pendingRequest.getParent();
            // Cleared before switching, so a second flush does not switch again.
            pendingRequest = null;
            performSwitch(connectorSettings);
        }
    }

}
