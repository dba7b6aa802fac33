/*
 * Builds the payment methods list through the registry's data factory; a ProtocolException from
 * that builder propagates.
 */
package alnovio;

class PaymentMethodsListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName)
			throws ProtocolException {
		return AppFactoryRegistry.getInstance().getDataFactory().createPaymentMethodsList(messageData,
				listName);
	}

}
