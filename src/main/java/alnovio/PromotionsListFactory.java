/*
 * Builds the promotions list message by handing both arguments to the registry's data factory.
 */
package alnovio;

class PromotionsListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createPromotionsList(messageData, listName);
	}

}
