/*
 * Builds game settings through the data factory's abstract builder, so each concrete data factory
 * decides the resulting type.
 */
package alnovio;

class GameSettingsFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) throws ProtocolException {
		return AppFactoryRegistry.getInstance().getDataFactory().createGameSettings(messageData, listName);
	}
}
