/*
 * A connection request to a host built from connector settings. It also carries a force-switch
 * flag exposed through getForceSwitch, and it reports the HOST_SWITCH_REQUEST type.
 */
package alnovio;

public class HostSwitchRequest extends ConnectionRequest {
	private boolean forceSwitch;

	public HostSwitchRequest(ConnectorSettings connectorSettings,
			boolean forceSwitch) {
		super(connectorSettings);
		this.forceSwitch = forceSwitch;
	}

	public boolean getForceSwitch() {
		return forceSwitch;
	}
	
	@Override
	protected BillingEventType defaultType() {
		return AppEvent.HOST_SWITCH_REQUEST;
	}
}
