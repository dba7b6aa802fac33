/*
 * Builds the process options list by handing both arguments to the registry's data factory.
 */
package alnovio;

class ProcessOptionsListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createProcessOptionsList(messageData, listName);
	}

}
