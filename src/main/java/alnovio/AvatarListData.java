/*
 * Builds an avatar list from indexed keys, using the data factory to create each element.
 */
package alnovio;

public class AvatarListData extends ListData {
	public AvatarListData(ProtocolMessage params, String prefix) {
		super(params, prefix + "Elements" + ".");
		// count comes from the superclass. Example: prefix "A." gives "A.Elements." to the
		// superclass and "A.Elements0." to the first element.
		elements = new AvatarData[count];

		for (int i = 0; i < elements.length; i++) {
			elements[i] = AppFactoryRegistry.getInstance().getDataFactory()
				.createAvatarData(params, prefix + "Elements" + i + ".");
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_AVATARS;
	}
}
