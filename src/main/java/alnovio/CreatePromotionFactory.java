/*
 * Builds a create-promotion message through the registry's data factory and passes both arguments
 * unchanged.
 */
package alnovio;

class CreatePromotionFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createCreatePromotion(messageData, listName);
	}

}
