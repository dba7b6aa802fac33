/*
 * Reads the last action as a bit set; with lastAction 6 (binary 110), hasAction(2) is true and
 * hasAction(1) false.
 */
package alnovio;

public class LastActionData extends Message2 {
	public int lastAction;

	public LastActionData(ProtocolMessage parent, String prefix) {
		lastAction = parent.getInt(prefix + "LastAction", true);
	}

	public boolean hasAction(int value) {
		return (lastAction & value) != 0;
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.LAST_ACTION;
	}
}
