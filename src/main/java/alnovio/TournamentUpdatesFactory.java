/*
 * Element factory that builds tournament updates from the message root, whatever prefix it is
 * given.
 */
package alnovio;

class TournamentUpdatesFactory implements ElementFactory {

	final ButtonFactory buttonFactory;
	TournamentUpdatesFactory(ButtonFactory btnFactory) {
		buttonFactory = btnFactory;
	}
	
	@Override
	public Message2 create(ProtocolMessage message, String prefix) {
		return new TournamentUpdatesResponse(message, "");
	}
}
