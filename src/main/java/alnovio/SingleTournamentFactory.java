/*
 * Element factory that parses a single tournament from the fixed Tournament0 key, whatever prefix
 * it is passed.
 */
package alnovio;

class SingleTournamentFactory implements ElementFactory {

	final ButtonFactory buttonFactory;
	SingleTournamentFactory(ButtonFactory btnFactory) {
		buttonFactory = btnFactory;
	}
	
	@Override
	public Message2 create(ProtocolMessage message, String prefix) {
		Tournament tournament = new Tournament(message, "Tournament0");
		return tournament;
	}
}
