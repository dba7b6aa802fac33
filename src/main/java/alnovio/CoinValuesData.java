/*
 * Reads the coin value list: a download URL and version from unprefixed keys, then one
 * CoinValueData per element.
 */
package alnovio;

public class CoinValuesData extends ListData {

	public String downloadUrl;
	public int downloadVersion;

	public CoinValuesData(ProtocolMessage parent, String prefix) {
		super(parent, prefix + "Elements" + ".");

		String p = ".";
		downloadUrl = parent.getString("DownloadUrl", true);
		downloadVersion = parent.getInt("DownloadVersion", true);

		// count is set by the ListData superclass; with prefix "X." element 0 is read from keys
		// starting "X.Elements0.".
		elements = new CoinValueData[count];
		for (int i = 0; i < elements.length; i++)
			elements[i] = new CoinValueData(parent, prefix + "Elements" + i + p);
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.LIST_COIN_VALUES;
	}

}
