/*
 * Builds the express checkout message by handing both arguments unchanged to the registry's data
 * factory.
 */
package alnovio;

class SetExpressCheckoutFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createSetExpressCheckout(
				messageData, listName);
	}

}
