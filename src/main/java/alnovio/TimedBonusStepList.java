/*
 * Builds TimedBonusStep entries through the data factory, with the count under prefix + ".~Count"
 * and entry i under prefix + i + ".", e.g. "T0." and "T1." for prefix "T".
 */
package alnovio;

public class TimedBonusStepList extends ListData {

	public TimedBonusStepList(ProtocolMessage msg, String prefix) {
		super(msg, prefix + ".");

		elements = new TimedBonusStep[count];
		for (int i=0; i<elements.length; i++) {
			elements[i] = (TimedBonusStep)AppFactoryRegistry.getInstance().getDataFactory().createTimedBonusStep(msg, prefix + i + ".");
		}

	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_TIMED_BONUS_STEPS;
	}

}
