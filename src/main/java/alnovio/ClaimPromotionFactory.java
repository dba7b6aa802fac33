/*
 * Builds a promotion claim message through the registry's data factory and passes both arguments
 * unchanged.
 */
package alnovio;

class ClaimPromotionFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createClaimPromotion(messageData, listName);
	}

}
