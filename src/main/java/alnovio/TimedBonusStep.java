/*
 * Reads one bonus's type id and its step amounts from a ProtocolMessage, with a null defaultType.
 */
package alnovio;

public class TimedBonusStep extends Message2 {

	public int bonusTypeId;
	public long[] amounts;

	@Override
	protected BillingEventType defaultType() {
		return null;
	}

	public TimedBonusStep(ProtocolMessage msg, String bonusName) {
		this.bonusTypeId = msg.getInt(bonusName + "BonusTypeId", true);
		int count = msg.getInt(bonusName + "BonusSteps" + "." + "~Count", false, 0);
		// Example: bonusName "B." with "B.BonusSteps.~Count" = 2 reads "B.BonusSteps0.Amount" and
		// "B.BonusSteps1.Amount". A zero or negative count leaves amounts null.
		if (count > 0) {
			amounts = new long[count];
			for (int i=0; i<count; i++) {
				String name = bonusName + "BonusSteps" + i + ".";
				amounts[i] = msg.getLong(name + "Amount", true);
			}
		}
	}

}
