/*
 * Builds the password recovery message through the registry's data factory and passes both
 * arguments unchanged.
 */
package alnovio;

class PasswordRecoveryFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createPasswordRecovery(messageData, listName);
	}

}
