/*
 * Builds a promotion notification through the registry's data factory and passes both arguments
 * unchanged on each call.
 */
package alnovio;

class PromotionNotificationFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createPromotionNotification(messageData, listName);
	}

}
