package alnovio;

/**
 * Overview: This data object contains the information about an avatar.
 */
public class AvatarData extends Message2 {
	public int id;
	public String imageUrl;
	public boolean enabled;

	public AvatarData(ProtocolMessage params, String prefix) {
		// enabled is not parsed and starts false.
		imageUrl = params.getString(prefix + "ImageUrl", true);
		id = params.getInt(prefix + "Id", true);
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.AVATAR;
	}
}
