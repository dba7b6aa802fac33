/*
 * Builds the countries list message by handing both arguments to the data factory held by the app
 * registry.
 */
package alnovio;

class CountriesListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createCountriesList(messageData, listName);
	}

}
