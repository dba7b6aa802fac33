/*
 * Produces a bare SET_COMPRESSION typed message and reads neither the message data nor the list
 * name.
 */
package alnovio;

class SetCompressionFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return new TypedMessage(ServerMessageType.SET_COMPRESSION);
	}

}
