/*
 * Parses countries from Elements-indexed keys, sizing the array by the count ListData set and
 * building each entry with parseCountry.
 */
package alnovio;

public class CountryList extends ListData {

	public CountryList(ProtocolMessage data, String prefix) {
		super(data, prefix + "Elements" + ".");
		elements = new Country[count];
		for (int i = 0; i < elements.length; i++) {
			Country item = AppFactoryRegistry.getInstance().getDataFactory().parseCountry(data, prefix + "Elements" + i + ".");
			elements[i] = item;
		}

	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_COUNTRIES;
	}

}
