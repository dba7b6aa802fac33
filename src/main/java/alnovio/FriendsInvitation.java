/*
 * Reads an invitation's title, subject and body from prefixed keys.
 */
package alnovio;

public class FriendsInvitation extends Message2 {

	public String title;
	public String subject;
	public String body;
	public FriendsInvitation(ProtocolMessage data, String prefix) {
		super();

		title = data.getString(prefix + "Title", true);
		
		subject = data.getString(prefix + "Subject", true);
		
		body = data.getString(prefix + "Body", true);

	}
	

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.FRIENDS_INVITATION;
	}

}
