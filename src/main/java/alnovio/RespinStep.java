/*
 * One respin step, holding the currency and win amount read under the given prefix; it has no
 * response type.
 */
package alnovio;

public class RespinStep extends Message2 {
	public int currency;
	public int winAmount;

	public RespinStep(ProtocolMessage message, String parentPrefix) {
		currency = message.getInt(parentPrefix + "Currency", true);
		winAmount = message.getInt(parentPrefix + "WinAmount", true);
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}

}
