/*
 * Element factory that builds the tournament list from the message root rather than from the given
 * prefix.
 */
package alnovio;

class ListTournamentsFactory implements ElementFactory {

	final ButtonFactory buttonFactory;
	ListTournamentsFactory(ButtonFactory btnFactory) {
		buttonFactory = btnFactory;
	}
	
	@Override
	public Message2 create(ProtocolMessage message, String prefix) {
		return new TournamentListResponse(message, "");
	}
}
