/*
 * Builds the leave-table message through the registry's data factory and passes both arguments
 * unchanged.
 */
package alnovio;

class LeaveTableFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createLeaveTable(messageData, listName);
	}

}
