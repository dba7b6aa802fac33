/*
 * Builds a friends invitation through the registry's data factory and passes both arguments
 * unchanged.
 */
package alnovio;

class FriendsInvitationFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createFriendsInvitation(messageData, listName);
	}

}
