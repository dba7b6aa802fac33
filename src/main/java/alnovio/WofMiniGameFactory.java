/*
 * Element factory that parses a GameRound from the message root, typed as START_WOF_MINI_GAME,
 * whatever prefix it is given.
 */
package alnovio;

class WofMiniGameFactory implements ElementFactory {

	final ButtonFactory buttonFactory;
	WofMiniGameFactory(ButtonFactory btnFactory) {
		buttonFactory = btnFactory;
	}
	
	@Override
	public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
		return new GameRound(message, "", ServerCommand.START_WOF_MINI_GAME);
	}
}
