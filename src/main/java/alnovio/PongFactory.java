/*
 * Answers a pong with a bare typed message; neither the message data nor the list name is read.
 */
package alnovio;

class PongFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return new TypedMessage(ServerMessageType.PONG);
	}

}
