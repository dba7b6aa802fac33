/*
 * Builds the connection-established message directly, so a data factory subclass cannot substitute
 * its own type.
 */
package alnovio;

class ConnectionEstablishedFactory implements ElementFactory {
	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return new ConnectionEstablished(messageData, listName);
	}
}
