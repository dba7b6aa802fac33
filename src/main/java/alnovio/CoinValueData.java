/*
 * Reads one coin value entry: an id, a credit value and a payout URL, each under the given prefix.
 */
package alnovio;

public class CoinValueData extends Message2 {
	public String id;
	public int creditValue;
	public String payoutUrl;

	public CoinValueData(ProtocolMessage parent, String prefix) {
		id = parent.getString(prefix + "Id", true);
		creditValue = parent.getInt(prefix + "CreditValue", true);
		payoutUrl = parent.getString(prefix + "PayoutUrl", true);
	}

	@Override
	protected BillingEventType defaultType() {
		return null; //this represents list item
	}
}
