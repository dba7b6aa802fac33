/*
 * An event with no fields whose only behavior is reporting the SWITCH_HOST_STARTED type.
 */
package alnovio;

public class SwitchHostStarted extends Message2 {
	@Override
	protected BillingEventType defaultType() {
		return AppEvent.SWITCH_HOST_STARTED;
	}
}
