/*
 * Hands off to the data factory's email-sent builder, which reads neither the message data nor the
 * list name.
 */
package alnovio;

class EmailSentFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) {
		return AppFactoryRegistry.getInstance().getDataFactory().createEmailSentMessage(messageData, listName);
	}

}
