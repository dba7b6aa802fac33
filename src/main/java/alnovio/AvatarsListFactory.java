/*
 * Builds the avatars list message by handing both arguments, unchanged, to the registry's data
 * factory.
 */
package alnovio;

class AvatarsListFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createAvatarsList(messageData, listName);
	}

}
