/*
 * Builds an Amazon verified transaction through the registry's data factory and lets its
 * ProtocolException pass straight to the caller.
 */
package alnovio;

class AmazonVerifiedTransactionFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName)
			throws ProtocolException {
		return AppFactoryRegistry.getInstance().getDataFactory().createAmazonVerifiedTransaction(
				messageData, listName);
	}

}
