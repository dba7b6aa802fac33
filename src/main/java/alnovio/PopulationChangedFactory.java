/*
 * Produces a bare POPULATION_CHANGED typed message and reads neither the message data nor the list
 * name.
 */
package alnovio;

class PopulationChangedFactory implements ElementFactory {
	
	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return new TypedMessage(ServerMessageType.POPULATION_CHANGED);
	}
}
