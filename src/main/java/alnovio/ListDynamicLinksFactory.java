/*
 * Builds the dynamic links list by handing both arguments to the registry's data factory.
 */
package alnovio;

class ListDynamicLinksFactory implements ElementFactory {
	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createListDynamicLinks(messageData, listName);
	}
}
