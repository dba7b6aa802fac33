/*
 * Builds the loyalty status message through the registry's data factory and passes both arguments
 * unchanged.
 */
package alnovio;

class LoyaltyStatusFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createLoyaltyStatus(messageData, listName);
	}

}
