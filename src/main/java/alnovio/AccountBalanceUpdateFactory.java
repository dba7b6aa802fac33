/*
 * Turns an account balance update into a message through the registry's data factory, which is
 * looked up on every call.
 */
package alnovio;

class AccountBalanceUpdateFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createAccountBalanceUpdate(messageData, listName);
	}

}
