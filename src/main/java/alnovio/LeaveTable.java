/*
 * Reads a leave-table message's ShowRateUs flag, which defaults to true when absent, and reports
 * the LEAVE_TABLE type.
 */
package alnovio;

public class LeaveTable extends Message2 {
	public final boolean showRateUs;

	public LeaveTable(ProtocolMessage msg, String idx) {
		showRateUs = msg.getBoolean(idx + "ShowRateUs", false, true);
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LEAVE_TABLE;
	}
}
