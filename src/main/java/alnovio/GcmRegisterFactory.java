/*
 * Builds the GCM registration message by handing both arguments to the registry's data factory.
 */
package alnovio;

class GcmRegisterFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createGcmRegister(messageData, listName);
	}

}
