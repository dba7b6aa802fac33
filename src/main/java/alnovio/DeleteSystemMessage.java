/*
 * Reads a system message id, its public flag and a deleted flag from prefixed keys.
 */
package alnovio;

public class DeleteSystemMessage extends Message2 {

	public long messageId;
	public boolean isPublic;
	public boolean deleted;

	public DeleteSystemMessage(ProtocolMessage data, String prefix) {

		isPublic = data.getBoolean(prefix + "IsPublic", true);
		messageId = data.getLong(prefix + "MessageId", true);
		deleted = data.getBoolean(prefix + "Deleted", true);

	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.DELETE_SYSTEM_MESSAGE;
	}
}
