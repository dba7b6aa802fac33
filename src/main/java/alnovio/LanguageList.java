/*
 * Builds the list of available languages. The superclass is given the prefix idx + "Elements.",
 * and each element is then created through the data factory from idx + "Elements0.", "Elements1."
 * and so on.
 */
package alnovio;

public class LanguageList extends ListData {
	
	public LanguageList(ProtocolMessage msg, String idx) {
		super(msg, idx + "Elements" + ".");
		elements = new Language [count];
		for(int i = 0; i < elements.length ; i++){
			elements[i] = (AppFactoryRegistry.getInstance().getDataFactory()).createProfile(msg, idx + "Elements" + i + ".");
		}
	}
	
	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_LANGUAGES;
	}
}
